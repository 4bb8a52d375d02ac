package org.fenrirex.elio.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language the user chose for the application.
 */
public final class LocaleManager {

	private static final LocaleManager instance = new LocaleManager();

	/**
	 * null until a language is chosen.
	 */
	public SupportedLocaleType current;

	private LocaleManager() {
	}

	public static LocaleManager getInstance() {
		return instance;
	}

	/**
	 * Chooses the language of that code; English when it is not supported.
	 */
	public void setLocale(String language) {
		current = SupportedLocaleType.find(new Locale(language), SupportedLocaleType.ENGLISH);
	}

	/**
	 * Makes the application's resources answer in the current language.
	 */
	@SuppressWarnings("deprecation")
	public void applyLocale(Context context) {
		if (current != null) {
			Locale.setDefault(current.getLocale());
			Resources resources = context.getApplicationContext().getResources();
			Configuration configuration = new Configuration(resources.getConfiguration());
			configuration.setLocale(current.getLocale());
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}
}
