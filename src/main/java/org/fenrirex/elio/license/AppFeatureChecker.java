package org.fenrirex.elio.license;

import android.content.Context;

/**
 * Tells whether the licensed features are unlocked: only with a key that the licence server
 * accepts.
 */
public final class AppFeatureChecker {

	private static final AppFeatureChecker instance = new AppFeatureChecker();

	/**
	 * Set by the host application; none by default.
	 */
	public LicenseStore licenseStore;

	private AppFeatureChecker() {
	}

	public static AppFeatureChecker getInstance() {
		return instance;
	}

	/**
	 * @return Whether the stored key has the form of a key and the licence server accepts it.
	 */
	public boolean isLicenseValid(Context context) {
		String key = licenseStore == null ? null : licenseStore.getLicenseKey();
		String parsed = key == null ? null : LicenseParser.parse(key);
		return parsed != null && LicenseServer.verify(context, parsed);
	}

	public boolean isUnlocked(Context context) {
		return isLicenseValid(context);
	}
}
