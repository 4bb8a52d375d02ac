package org.fenrirex.neon.widget;

import android.app.Activity;
import android.preference.Preference;

import org.fenrirex.elio.LicenseStatusType;

/**
 * Without a valid licence, opens the application's market page, where one is had.
 */
public class LicenseClickListener implements Preference.OnPreferenceClickListener {

	private final LicenseCheckerPreference preference;

	public LicenseClickListener(LicenseCheckerPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference clicked) {
		if (preference.status != LicenseStatusType.LICENSE_VALID) {
			new MarketEventListener((Activity) preference.getContext()).onEvent();
		}
		return true;
	}
}
