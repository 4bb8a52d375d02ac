package org.fenrirex.neon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives preference screens as a user does: starts them, taps their rows, answers their dialogs.
 */
public final class Screens {

	private Screens() {
	}

	public static <T extends PreferenceActivity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Preference> T find(PreferenceActivity screen, String key) {
		return (T) screen.findPreference(key);
	}

	private static int position(PreferenceActivity screen, String key) {
		ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == find(screen, key)) return i;
		}
		throw new IllegalArgumentException(key);
	}

	/**
	 * The row of a preference, as the list binds it.
	 */
	public static View row(PreferenceActivity screen, String key) {
		return screen.getPreferenceScreen().getRootAdapter().getView(position(screen, key), null, screen.getListView());
	}

	public static void tap(PreferenceActivity screen, String key) {
		int position = position(screen, key);
		screen.getListView().performItemClick(row(screen, key), position, position);
		idle();
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
