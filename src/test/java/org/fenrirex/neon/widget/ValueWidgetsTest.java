/*
 * Exercises the value widgets of the settings screen under Robolectric: seek bar, image list,
 * animation list, locale list and image picker. Each test opens a widget's dialog, changes or
 * chooses a value, and then checks what lands in default shared preferences and what the row shows
 * afterwards. The tests read drawable resource ids through Robolectric shadows. A small content
 * provider stands in for the media store so an image pick resolves to a real file in the cache
 * directory. The last test round-trips an unpersisted picker choice through a Parcel.
 */
package org.fenrirex.neon.widget;

import static org.fenrirex.neon.Screens.dialog;
import static org.fenrirex.neon.Screens.find;
import static org.fenrirex.neon.Screens.press;
import static org.fenrirex.neon.Screens.row;
import static org.fenrirex.neon.Screens.start;
import static org.fenrirex.neon.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.elio.locale.LocaleManager;
import org.fenrirex.elio.locale.SupportedLocaleType;
import org.fenrirex.neon.R;
import org.fenrirex.neon.Screens;
import org.fenrirex.neon.imagelist.internal.ImageListAdapter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ValueWidgetsTest {

	/**
	 * The media store's answer for picked images: the file path of any URI is the URI's path.
	 */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {uri.getPath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own freshly
	 * started settings activity, here with a null intent.
	 */
	private final ElioPreferenceActivity screen = start(ElioPreferenceActivity.class, null);

	@After
	public void resetLocale() {
		// The chosen locale is kept in a singleton, so it is cleared here to keep the Italian
		// choice from reaching later tests.
		LocaleManager.getInstance().current = null;
	}

	private static int shownResource(View row, int id) {
		// Robolectric's shadow records which resource id a drawable was inflated from, which lets
		// the tests compare shown images by resource.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Object stored(String key) {
		// Reads the raw stored value, keeping its type (an Integer 35 versus a String), and
		// returns null when the key was never written.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().get(key);
	}

	private static void choose(int position) {
		// List preferences store the touched entry at once, so the tests check the stored value
		// without pressing OK.
		Screens.touch(dialog().getListView(), position, 0);
	}

	@Test
	public void seekBarStoresTheValueTheDialogShowsAndShowsItsImage() {
		View row = row(screen, "example_seekbar");
		assertEquals("at 10%", ((TextView) row.findViewById(R.id.seekbar_preference_value)).getText().toString());
		tap(screen, "example_seekbar");
		SeekBar bar = (SeekBar) dialog().findViewById(R.id.seekbar_dialog_seekbar);
		assertEquals(50, bar.getMax());
		assertEquals(0, bar.getProgress());
		assertEquals(R.drawable.seekbar_20, shownResource(dialog().getWindow().getDecorView(), R.id.seekbar_dialog_minValueImage));
		assertEquals(R.drawable.seekbar_60, shownResource(dialog().getWindow().getDecorView(), R.id.seekbar_dialog_maxValueImage));

		bar.setProgress(27);
		assertEquals("35%", ((TextView) dialog().findViewById(R.id.seekbar_dialog_value)).getText().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling discards the moved bar, so the key is still absent.
		assertEquals(null, stored("example_seekbar"));

		tap(screen, "example_seekbar");
		((SeekBar) dialog().findViewById(R.id.seekbar_dialog_seekbar)).setProgress(27);
		press(DialogInterface.BUTTON_POSITIVE);
		// Only OK stores the value; the 27 on the bar is saved as 35, the same figure the dialog
		// showed.
		assertEquals(35, stored("example_seekbar"));
		row = row(screen, "example_seekbar");
		assertEquals("at 35%", ((TextView) row.findViewById(R.id.seekbar_preference_value)).getText().toString());
		assertEquals(R.drawable.seekbar_40, shownResource(row, R.id.seekbar_preference_image));

		SeekBarPreference seekBar = find(screen, "example_seekbar");
		// Per these asserts, out-of-range inputs are pinned to the ends of the image range, 0 and
		// 5.
		assertEquals(0, seekBar.setLimitImageIndex(-15));
		assertEquals(5, seekBar.setLimitImageIndex(130));
	}

	@Test
	public void imageListShowsEachEntryWithItsImageAndStoresTheChoice() {
		assertEquals(R.drawable.pack_red, shownResource(row(screen, "example_color"), R.id.imagelist_pref_widget_kotak));
		tap(screen, "example_color");
		ImageListAdapter rows = (ImageListAdapter) dialog().getListView().getAdapter();
		assertEquals(3, rows.getCount());
		View gold = rows.getView(2, null, dialog().getListView());
		assertEquals(R.drawable.pack_gold, shownResource(gold, R.id.imagelist_item_image));
		// Entry 0 is checked because the current value is still the red default that the row
		// showed above.
		assertTrue(((CheckedTextView) rows.getView(0, null, dialog().getListView()).findViewById(R.id.imagelist_item_text)).isChecked());

		choose(2);
		assertEquals("gold", stored("example_color"));
		assertEquals(R.drawable.pack_gold, shownResource(row(screen, "example_color"), R.id.imagelist_pref_widget_kotak));
	}

	@Test
	public void animationListShowsTheFramesOfTheChosenAnimation() {
		tap(screen, "example_blink");
		choose(1);
		assertEquals("fast", stored("example_blink"));
		AnimationDrawable shown = (AnimationDrawable) ((ImageView) row(screen, "example_blink")
				.findViewById(R.id.imagelist_pref_widget_kotak)).getDrawable();
		assertEquals(2, shown.getNumberOfFrames());
		// getDuration(1) is the display time of the second frame, in milliseconds.
		assertEquals(200, shown.getDuration(1));
		assertEquals(R.drawable.pack_gold, shadowOf(shown.getFrame(0)).getCreatedFromResId());
	}

	@Test
	public void localeAppliesTheChosenLanguageAndRestartsTheScreen() {
		LocalePreference locale = find(screen, "locale");
		assertEquals("English", locale.getEntries()[0].toString());
		tap(screen, "locale");
		assertEquals(R.drawable.locale_it, shownResource(dialog().getListView().getAdapter().getView(1, null, dialog().getListView()), R.id.imagelist_item_image));
		choose(1);

		assertEquals("it", stored("locale"));
		assertEquals(SupportedLocaleType.ITALIAN, LocaleManager.getInstance().current);
		// Application resources now resolve Italian strings, which shows the locale was applied to
		// the app and not only stored.
		assertEquals("Lingua", RuntimeEnvironment.getApplication().getString(R.string.locale_title));
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals(screen.getIntent().getComponent(), restart.getComponent());
		// The screen relaunches its own component with CLEAR_TOP so the new language is drawn in
		// place of the old screen.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// An unknown language with a null fallback finds no supported type.
		assertNull(SupportedLocaleType.find(new Locale("xx"), null));
		assertEquals(SupportedLocaleType.ITALIAN, SupportedLocaleType.find(Locale.ITALY, null));
		LocaleManager.getInstance().setLocale("xx");
		// An unknown code passed to setLocale falls back to English, as this assert pins.
		assertEquals(SupportedLocaleType.ENGLISH, LocaleManager.getInstance().current);
	}

	@Test
	public void imagePickerTakesThePickedImageAndDiscardClearsIt() throws Exception {
		File image = new File(screen.getCacheDir(), "red.png");
		// Copies a bundled image into the cache directory so the picker has a real file to read by
		// path.
		try (InputStream in = screen.getResources().openRawResource(R.drawable.pack_red); FileOutputStream out = new FileOutputStream(image)) {
			in.transferTo(out);
		}
		Robolectric.setupContentProvider(Media.class, "media.test");

		// the first pick is cancelled, and the dialog opens again without it
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			tap(screen, "example_image");
			assertEquals(View.GONE, dialog().findViewById(R.id.imagePicker_imageName).getVisibility());
			dialog().findViewById(R.id.imagePicker_button_select).performClick();
			IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
			assertEquals(ImagePickerPreference.SELECT_IMAGE_INTENT, pick.requestCode);
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// The file path starts with "/", so appending it to the authority gives a valid
			// content URI whose path is the file path.
			shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test" + image.getPath())));
			assertEquals("red.png", ((TextView) dialog().findViewById(R.id.imagePicker_imageName)).getText().toString());
			assertEquals("96 x 96", ((TextView) dialog().findViewById(R.id.imagePicker_imageInfo)).getText().toString());
			press(button);
		}

		// Only the confirmed second pick is stored, as the file path.
		assertEquals(image.getPath(), stored("example_image"));
		assertNotNull(((ImageView) row(screen, "example_image").findViewById(R.id.imagepicker_pref_widget_kotak)).getDrawable());
		assertNotNull(ElioApplicationRegistry.getInstance().imageCache.get(image.getPath()));

		tap(screen, "example_image");
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.imagePicker_imageName).getVisibility());
		dialog().findViewById(R.id.imagePicker_button_discard).performClick();
		assertEquals(View.GONE, dialog().findViewById(R.id.imagePicker_imageInfo).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
		// Discard followed by OK stores an empty string rather than removing the key.
		assertEquals("", stored("example_image"));
	}

	@Test
	public void aChoiceThatIsNotPersistedSurvivesTheSavedState() {
		ImagePickerPreference picker = find(screen, "example_image");
		// With persistence off, the chosen file name lives only in the preference object, so the
		// saved instance state is the only place it survives.
		picker.setPersistent(false);
		picker.fileName = "/sdcard/b.png";
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(picker.onSaveInstanceState(), 0);
		// The parcel must be rewound to its start before reading back what was just written.
		parcel.setDataPosition(0);
		// The class loader lets the Parcel find the picker's saved-state class when it rebuilds
		// it.
		Parcelable state = parcel.readParcelable(ImagePickerPreference.class.getClassLoader());

		// Clearing the field first proves the value comes back from the restored state and not
		// from the old object.
		picker.fileName = null;
		picker.onRestoreInstanceState(state);
		assertEquals("/sdcard/b.png", picker.fileName);
	}
}
