package org.fenrirex.elio.android;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

import org.fenrirex.neon.R;

/**
 * The settings screen: shows res/xml/preferences.xml.
 */
public class ElioPreferenceActivity extends PreferenceActivity implements LaunchableActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getScreen());
		// A long press on a row goes to its preference when that preference listens for one.
		getListView().setOnItemLongClickListener((parent, view, position, id) -> {
			Object item = parent.getItemAtPosition(position);
			return item instanceof View.OnLongClickListener && ((View.OnLongClickListener) item).onLongClick(view);
		});
	}

	/**
	 * The preference XML to show.
	 */
	protected int getScreen() {
		return R.xml.preferences;
	}

	/**
	 * Back in front after the current settings were replaced elsewhere: starts again to show them.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ConfigChangeFlag.getInstance().changed) {
			ConfigChangeFlag.getInstance().changed = false;
			startActivity(getIntent());
			finish();
		}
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
