package org.fenrirex.elio.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The saved preference sets, and text read from raw resources.
 */
public final class PreferenceStore {

	/**
	 * The names of saved preference sets start with it.
	 */
	public static final String PREFIX = "userprefs_";

	private PreferenceStore() {
	}

	/**
	 * The names of the saved preference sets, sorted, as getSharedPreferences takes them.
	 */
	public static ArrayList<String> listPreferenceNames(Context context) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(context.getDataDir(), "shared_prefs").listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (name.startsWith(PREFIX) && name.endsWith(".xml")) {
					names.add(name.substring(0, name.length() - ".xml".length()));
				}
			}
		}
		Collections.sort(names);
		return names;
	}

	public static void deletePreferences(Context context, String name) {
		context.deleteSharedPreferences(name);
	}

	/**
	 * The UTF-8 text of a raw resource.
	 */
	public static String readText(Context context, int rawId) throws IOException {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
