package org.fenrirex.elio.locale;

import java.util.Locale;

/**
 * The languages the library has texts for; each has its string and drawable locale_<language>.
 */
public enum SupportedLocaleType {
	ENGLISH(Locale.ENGLISH), ITALIAN(Locale.ITALIAN);

	private final Locale locale;

	private SupportedLocaleType(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * @return The type of locale's language, or defaultType when it is not supported.
	 */
	public static SupportedLocaleType find(Locale locale, SupportedLocaleType defaultType) {
		for (SupportedLocaleType type : values()) {
			if (type.locale.getLanguage().equals(locale.getLanguage())) {
				return type;
			}
		}
		return defaultType;
	}
}
