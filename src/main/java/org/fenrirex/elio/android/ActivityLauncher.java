package org.fenrirex.elio.android;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts activities for a result and hands each result to the listener of its request.
 */
public final class ActivityLauncher {

	public interface ResultListener {
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static final SparseArray<ResultListener> listeners = new SparseArray<ResultListener>();

	private ActivityLauncher() {
	}

	public static void launch(LaunchableActivity activity, Intent intent, int requestCode, ResultListener listener) {
		listeners.put(requestCode, listener);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Called by the LaunchableActivity when a result comes back.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultListener listener = listeners.get(requestCode);
		if (listener != null) {
			listeners.remove(requestCode);
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
