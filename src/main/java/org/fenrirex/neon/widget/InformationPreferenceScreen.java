/*
 * Sub-screen activity that fills the information rows once super.onCreate has loaded the screen.
 * The application name, version and version code become the summaries of three rows that share one
 * InformationClickListener. Three EventPreference rows get market, publisher and email listeners,
 * which run when those rows are clicked. Every key must be present and the last three must be
 * EventPreference instances, or onCreate throws.
 */
package org.fenrirex.neon.widget;

import android.os.Bundle;
import android.preference.Preference;

import org.fenrirex.elio.android.ElioSubScreenPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;
import org.fenrirex.neon.information.internal.InformationClickListener;

public class InformationPreferenceScreen extends ElioSubScreenPreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run first so the preference manager holds the rows looked up below.
    super.onCreate(savedInstanceState);
    
    // One listener instance serves all three plain information rows.
    InformationClickListener listener = new InformationClickListener(this);
    
    setTitle(R.string.information_title);

    Preference pref = getPreferenceManager().findPreference("ps_information_application");
    pref.setSummary(ElioApplicationRegistry.getInstance().info.name);
    pref.setOnPreferenceClickListener(listener);
    
    pref = getPreferenceManager().findPreference("ps_information_version");
    // version is shown through toString, while the numeric versionCode is turned to text with
    // String.valueOf.
    pref.setSummary(ElioApplicationRegistry.getInstance().info.version.toString());
    pref.setOnPreferenceClickListener(listener);
    
    pref = getPreferenceManager().findPreference("ps_information_code");
    pref.setSummary(String.valueOf(ElioApplicationRegistry.getInstance().info.versionCode));
    pref.setOnPreferenceClickListener(listener);
    
    EventPreference epref = (EventPreference)getPreferenceManager().findPreference("ps_information_market");
    // EventPreference calls this listener from onClick, after any onClick action and before its
    // optional activity restart.
    epref.setEventListener(new MarketEventListener(this));
    
    epref = (EventPreference)getPreferenceManager().findPreference("ps_information_publisher");
    epref.setEventListener(new PublisherEventListener(this));
    
    epref = (EventPreference)getPreferenceManager().findPreference("ps_information_send_email");
    epref.setEventListener(new EmailEventListener(this));
  }
}
