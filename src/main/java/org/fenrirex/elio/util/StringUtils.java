package org.fenrirex.elio.util;

/**
 * String helpers.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * @return value, or defaultValue when value is null.
	 */
	public static String orDefault(String value, String defaultValue) {
		return value != null ? value : defaultValue;
	}
}
