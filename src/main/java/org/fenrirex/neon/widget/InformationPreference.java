/*
 * Preference row with a fixed title, a summary ending in the registered application name and a
 * widget layout; tapping it opens InformationPreferenceScreen with 'screen' and 'title' extras.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;

public class InformationPreference extends Preference implements Preference.OnPreferenceClickListener, ElioPreference {
	public InformationPreference(Context context, AttributeSet attributes) {
		super(context, attributes);
		
		setTitle(R.string.information_title);
		// The summary is the localized prefix, a space and the application name, so prefix
		// 'Version of' and name 'X' give 'Version of X'.
		setSummary(context.getResources().getString(R.string.information_summary) + " " + ElioApplicationRegistry.getInstance().info.name);
		setWidgetLayoutResource(R.layout.information_preference);
		
		setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean result = false;
		
		// The Activity cast and the start run inside try, so a failure is printed and result stays
		// false.
		try {
			Intent intent = new Intent();
			
			intent.setClass(this.getContext(), InformationPreferenceScreen.class);
			intent.putExtra("screen", "information");
			intent.putExtra("title", "Info");
			
			((Activity)this.getContext()).startActivity(intent);
			
			result = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		  }
		
		// Returns false on failure, so the click counts as unhandled.
		return result;
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {
	}
}
