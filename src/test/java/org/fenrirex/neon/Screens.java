/*
 * Helpers that let tests use a PreferenceActivity through its ListView instead of calling
 * preference methods directly, so click and long-click handling runs as on a device. A tap or long
 * press finds the preference's position in the root adapter, then touch() scrolls to the row and
 * sends real touch events while the main Looper advances. Dialog helpers work on the latest dialog
 * shown.
 */
package org.fenrirex.neon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives preference screens as a user does: starts them, taps their rows, answers their dialogs.
 */
public final class Screens {

	private Screens() {
	}

	public static <T extends PreferenceActivity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its list is
		// laid out before any touch.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Preference> T find(PreferenceActivity screen, String key) {
		return (T) screen.findPreference(key);
	}

	private static int position(PreferenceActivity screen, String key) {
		// Rows are matched by identity against the root adapter, so only preferences at the top
		// level of the screen can be found.
		ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == find(screen, key)) return i;
		}
		// The key's preference is not a row of this screen.
		throw new IllegalArgumentException(key);
	}

	/**
	 * The row of a preference, as the list binds it.
	 */
	public static View row(PreferenceActivity screen, String key) {
		// Binds a new row view through the adapter, so the widget state reflects the preference
		// without needing the row to be on screen.
		return screen.getPreferenceScreen().getRootAdapter().getView(position(screen, key), null, screen.getListView());
	}

	public static void tap(PreferenceActivity screen, String key) {
		touch(screen.getListView(), position(screen, key), 0);
	}

	public static void longPress(PreferenceActivity screen, String key) {
		// Twice the long-press timeout makes sure the list's long-press check has fired before the
		// finger lifts.
		touch(screen.getListView(), position(screen, key), 2 * ViewConfiguration.getLongPressTimeout());
	}

	/**
	 * A finger on a list's row: scrolls the row into view, puts the finger down at its middle, holds
	 * it for millis, lifts it, and lets the list act.
	 */
	public static void touch(AbsListView list, int position, long millis) {
		list.setSelection(position);
		// Lets layout run after the scroll so the row exists as a child view.
		idle();
		// Children are indexed from the first visible row, not from the adapter start.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances the main Looper clock in 10 ms steps so timed callbacks such as long-press
		// detection run while the finger is down. A millis of 0 skips the loop.
		for (long held = 0; held < millis; held += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Waits out the pressed-state delay so the list's deferred click runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	public static AlertDialog dialog() {
		// Cast: the latest dialog must be an AlertDialog, otherwise this throws
		// ClassCastException.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void press(int button) {
		dialog().getButton(button).performClick();
		// Idling runs whatever the button's handler posts, such as saving and dismissing.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
