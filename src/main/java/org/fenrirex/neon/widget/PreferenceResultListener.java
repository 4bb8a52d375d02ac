package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Intent;

import org.fenrirex.elio.android.ActivityLauncher;
import org.fenrirex.elio.android.ConfigChangeFlag;

/**
 * Receives the end of a SubScreenPreference's screen: when the settings were replaced there, the
 * screen that holds the preference starts again to show them.
 */
public class PreferenceResultListener implements ActivityLauncher.ResultListener {

	private final SubScreenPreference preference;

	public PreferenceResultListener(SubScreenPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ConfigChangeFlag.getInstance().changed) {
			ConfigChangeFlag.getInstance().changed = false;
			Activity activity = (Activity) preference.getContext();
			activity.startActivity(activity.getIntent());
			activity.finish();
		}
	}
}
