package org.fenrirex.elio.license;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks the form of licence keys: four groups of five letters or digits joined by '-'.
 */
public final class LicenseParser {

	private static final Pattern FORM = Pattern.compile("[A-Z0-9]{5}(-[A-Z0-9]{5}){3}");

	private LicenseParser() {
	}

	/**
	 * @return The key in upper case, or null when it has not the form of a key.
	 */
	public static String parse(String key) {
		String normalized = key.trim().toUpperCase(Locale.ROOT);
		return FORM.matcher(normalized).matches() ? normalized : null;
	}
}
