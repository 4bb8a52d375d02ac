package org.fenrirex.elio.android;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import org.fenrirex.neon.R;

/**
 * The settings screen: shows res/xml/preferences.xml.
 */
public class ElioPreferenceActivity extends PreferenceActivity implements LaunchableActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getScreen());
	}

	/**
	 * The preference XML to show.
	 */
	protected int getScreen() {
		return R.xml.preferences;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stop(getPreferenceScreen());
	}

	private void stop(PreferenceGroup group) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			if (preference instanceof ElioPreference) {
				((ElioPreference) preference).onActivityStop(this);
			}
			if (preference instanceof PreferenceGroup) {
				stop((PreferenceGroup) preference);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityLauncher.onActivityResult(requestCode, resultCode, data);
	}
}
