package org.fenrirex.elio.util;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtils {

	private ScreenUtils() {
	}

	/**
	 * The width in pixels of the display the context shows on.
	 */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
