/*
 * Tests the single and multi pack gallery preferences end to end. Tapping a row opens a dialog
 * whose grid loader runs as an AsyncTask. Grid cells are touched, the dialog is confirmed or
 * cancelled, and the stored preference string and row widget are checked. The instance initializer
 * redirects AsyncTask work into loaders, so open() decides when loading happens and
 * stoppingTheActivity can run a loader after the activity stops. Each test gets a freshly set up
 * activity and reads the same preferences the widgets write.
 */
package org.fenrirex.neon.widget;

import static org.fenrirex.neon.Screens.dialog;
import static org.fenrirex.neon.Screens.find;
import static org.fenrirex.neon.Screens.press;
import static org.fenrirex.neon.Screens.row;
import static org.fenrirex.neon.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;
import org.fenrirex.neon.Screens;
import org.fenrirex.neon.ui.gallery.PackGalleryAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Background work from galleries collects here instead of running, so the test controls its
	 * timing.
	 */
	private final List<Runnable> loaders = new ArrayList<Runnable>();
	private final ActivityController<ElioPreferenceActivity> controller = Robolectric.buildActivity(ElioPreferenceActivity.class).setup();
	private final ElioPreferenceActivity screen = controller.get();
	private final SharedPreferences current = ElioApplicationRegistry.getInstance().getCurrentPreferences();

	{
		// Runs after the activity is set up but before any tap, so every loader a gallery starts
		// is captured.
		ShadowPausedAsyncTask.overrideExecutor(loaders::add);
	}

	/**
	 * Opens the gallery and lets its loader finish.
	 */
	private PackGalleryAdapter open(String key) {
		tap(screen, key);
		// Runs the captured loaders, then clears them so a later open() cannot run them twice. The
		// idle call delivers their results to the main thread.
		for (Runnable loader : loaders) loader.run();
		loaders.clear();
		Screens.idle();
		return (PackGalleryAdapter) grid().getAdapter();
	}

	private static GridView grid() {
		return (GridView) dialog().findViewById(R.id.packGallery_gridView);
	}

	private static void touch(int position) {
		Screens.touch(grid(), position, 0);
	}

	private int shown(String key, int id) {
		// Returns the resource id the row's widget drawable came from, so the shown pack can be
		// compared against R.drawable values.
		return shadowOf(((ImageView) row(screen, key).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void packGalleryShowsThePackItemsAndStoresTheChosenPath() {
		PackGalleryAdapter cells = open("example_pack");
		assertEquals(3, cells.getCount());
		assertNotNull(cells.getItem(0).thumbnail);
		View red = cells.getView(0, null, grid());
		assertEquals("Red", ((TextView) red.findViewById(R.id.packgallery_item_label)).getText().toString());
		assertEquals("Example pack", ((TextView) red.findViewById(R.id.packgallery_item_packlabel)).getText().toString());
		assertEquals(View.GONE, red.findViewById(R.id.packgallery_item_small).getVisibility());
		// Item 2 (gold) needs a licence and is shown locked.
		assertTrue(cells.getItem(2).locked);

		touch(2);
		PackGalleryPreference gallery = find(screen, "example_pack");
		// Touching the locked item selects nothing, so the index stays -1.
		assertEquals(-1, gallery.selected.index);
		touch(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("example/colors/green", current.getString("example_pack", null));
		// After the choice is confirmed the row widget shows the chosen pack's image.
		assertEquals(R.drawable.pack_green, shown("example_pack", R.id.packgallery_pref_widget_kotak));

		open("example_pack");
		// On reopening, the stored path is marked again as index 1.
		assertEquals(1, gallery.selected.index);
		touch(0);
		// Cancelling discards the touch on red and keeps the stored green.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("example/colors/green", current.getString("example_pack", null));
	}

	@Test
	public void multiPackGalleryStoresTheToggledItemsAndShowsTheFirstAndTheCount() {
		PackGalleryAdapter cells = open("example_packs");
		assertNotNull(cells.getItem(1).smallImage);
		// Touches toggle: green on, locked gold ignored, red on, green off, green on. The result
		// is red and green, joined by the ";##@@;" separator.
		touch(1);
		touch(2);
		touch(0);
		touch(1);
		touch(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("example/colors/red;##@@;example/colors/green", current.getString("example_packs", null));
		assertEquals(R.drawable.pack_red, shown("example_packs", R.id.multipackgallery_pref_widget_kotak));
		// The row shows the first stored pack's image and the number of stored packs.
		assertEquals("2", ((TextView) row(screen, "example_packs").findViewById(R.id.multipackgallery_pref_widget_num)).getText().toString());
	}

	@Test
	public void aStoredMultiSelectionWithARepeatedAndAnEmptyKeyIsMarkedAgainAfterACancel() {
		// Green appears twice with an empty entry between. The count of "1" shows duplicates and
		// empty keys are not counted.
		current.edit().putString("example_packs", "example/colors/green;##@@;;##@@;example/colors/green").commit();
		assertEquals("1", ((TextView) row(screen, "example_packs").findViewById(R.id.multipackgallery_pref_widget_num)).getText().toString());
		assertEquals(R.drawable.pack_green, shown("example_packs", R.id.multipackgallery_pref_widget_kotak));
		open("example_packs");
		touch(0);
		// Touching red then cancelling must not change the stored selection.
		press(DialogInterface.BUTTON_NEGATIVE);
		PackGalleryAdapter cells = open("example_packs");
		// After the cancel, only green (index 1) is marked.
		assertFalse(cells.getItem(0).selected);
		assertTrue(cells.getItem(1).selected);
		assertFalse(cells.getItem(2).selected);
	}

	@Test
	public void stoppingTheActivityCancelsARunningLoader() {
		tap(screen, "example_pack");
		// Stopping the activity cancels the gallery's loader. Running it afterwards must leave the
		// first thumbnail unset.
		controller.pause().stop();
		for (Runnable loader : loaders) loader.run();
		Screens.idle();
		assertNull(((PackGalleryAdapter) grid().getAdapter()).getItem(0).thumbnail);
	}
}
