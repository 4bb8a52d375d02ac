/*
 * Stand-in for the licence server, which can't be reached from here: it refuses every key.
 */
package org.fenrirex.elio.license;

import android.content.Context;

public final class LicenseServer {

	private LicenseServer() {
	}

	/**
	 * @return Whether the server accepts the key: never.
	 */
	public static boolean verify(Context context, String key) {
		return false;
	}
}
