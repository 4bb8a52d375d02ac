/*
 * Shows a toast of a string resource, whose display time comes from the Toast constant that each
 * DurationType holds.
 */
package org.fenrirex.elio.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
public final class ElioMessagebox {

	public enum DurationType {
		SHORT(Toast.LENGTH_SHORT), LONG(Toast.LENGTH_LONG);

		final int value;

		private DurationType(int value) {
			this.value = value;
		}
	}

	private ElioMessagebox() {
	}

	public static void show(Context context, int resId, DurationType duration) {
		// Builds and shows the toast in one step; resId must name a string resource of context.
		Toast.makeText(context, resId, duration.value).show();
	}
}
