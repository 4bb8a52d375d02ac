package org.fenrirex.neon.information.internal;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

/**
 * Shows the whole value of an information entry when it is clicked.
 */
public class InformationClickListener implements Preference.OnPreferenceClickListener {

	private final Activity activity;

	public InformationClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Toast.makeText(activity, preference.getSummary(), Toast.LENGTH_LONG).show();
		return true;
	}
}
