package org.fenrirex.elio.config;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The application's settings. With no value set, each preference shows its own default.
 */
public class Config {

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Takes every value of the set, in place of those held.
	 */
	public void readPreferences(SharedPreferences preferences) {
		values.clear();
		values.putAll(preferences.getAll());
	}

	/**
	 * Replaces the content of the set with the values held.
	 */
	@SuppressWarnings("unchecked")
	public void writePreferences(SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit().clear();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) value);
			} else if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Set) {
				editor.putStringSet(entry.getKey(), (Set<String>) value);
			} else {
				editor.putString(entry.getKey(), (String) value);
			}
		}
		editor.commit();
	}

	/**
	 * Returns to the defaults.
	 */
	public void reset() {
		values.clear();
	}
}
