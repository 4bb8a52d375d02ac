/*
 * Event preference with a fixed icon, title and summary that, when tapped, clears the application
 * registry's image cache and then shows a long message.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import org.fenrirex.elio.android.ElioMessagebox;
import org.fenrirex.elio.android.ElioMessagebox.DurationType;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;

public class ClearImageCachePreference extends EventPreference implements Preference.OnPreferenceClickListener, ElioPreference  {

  public ClearImageCachePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // Overwrites the image id the EventPreference constructor read, so an image attribute in XML
    // has no effect here.
    imageId = "drawable/clear_image_cache";
    setTitle(R.string.ps_information_clearImageCache_title);
    setSummary(R.string.ps_information_clearImageCache_summary);
    // Preference click handling also runs EventPreference.onClick, so with refreshActivity at its
    // default of true the hosting activity is restarted as well.
    setOnPreferenceClickListener(this);
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference) {
    ElioApplicationRegistry.getInstance().clearImageCache();
    ElioMessagebox.show(this.getContext(), R.string.ps_information_clearImageCache_message, DurationType.LONG);
    
    // Returning true marks the click as handled.
    return true;
  }

  /**
   * Holds no resources, so there is nothing to release when the activity stops.
   */
  @Override
  public void onActivityStop(ElioPreferenceActivity activity) {
  }
}
