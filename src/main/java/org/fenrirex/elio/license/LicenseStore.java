package org.fenrirex.elio.license;

/**
 * Where the host application keeps the user's licence key.
 */
public interface LicenseStore {

	/**
	 * @return The key, or null when the user has none.
	 */
	public String getLicenseKey();
}
