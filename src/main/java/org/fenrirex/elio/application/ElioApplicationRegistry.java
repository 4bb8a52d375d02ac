package org.fenrirex.elio.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton filled by ElioApplication when Android creates it.
 */
public final class ElioApplicationRegistry {

	/**
	 * The application's name, version name and version code, read from its package.
	 */
	public static class Info {
		public String name;
		public String version;
		public int versionCode;
	}

	private static final ElioApplicationRegistry instance = new ElioApplicationRegistry();

	public final Info info = new Info();

	public ElioApplication application;

	/**
	 * Bitmaps decoded from files, by path; NeonImageView fills it.
	 */
	public final Map<String, Bitmap> imageCache = new ConcurrentHashMap<String, Bitmap>();

	private ElioApplicationRegistry() {
	}

	public static ElioApplicationRegistry getInstance() {
		return instance;
	}

	/**
	 * A named preference set of the application.
	 */
	public SharedPreferences getPreferences(String name) {
		return application.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The preferences that the settings screens show and change.
	 */
	public SharedPreferences getCurrentPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(application);
	}

	public void clearImageCache() {
		imageCache.clear();
	}
}
