/*
 * Drives the preference-sets screen end to end under Robolectric, checking stored settings, toasts
 * and the shared config-change flag. Each test opens the screen from the main settings activity,
 * then saves, loads, deletes or restores sets through its dialogs. Saved sets are listed under
 * names built from the given name, the date and a trailing number pair. A load or restore raises
 * the flag. Once the main activity has restarted itself the flag reads false again, and it is
 * lowered after each test.
 */
package org.fenrirex.neon.widget;

import static org.fenrirex.neon.Screens.dialog;
import static org.fenrirex.neon.Screens.press;
import static org.fenrirex.neon.Screens.row;
import static org.fenrirex.neon.Screens.start;
import static org.fenrirex.neon.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.fenrirex.elio.android.ConfigChangeFlag;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;
import org.fenrirex.neon.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSetsTest {

	private final SharedPreferences current = ElioApplicationRegistry.getInstance().getCurrentPreferences();
	private final ActivityController<ElioPreferenceActivity> example = Robolectric.buildActivity(ElioPreferenceActivity.class).setup();
	/**
	 * Field initializers run in order, so the activity must be built and set up before open() taps
	 * into it; moving this line above example would hand open() a null controller.
	 */
	private final PreferencesManagerPreferenceScreen screen = open();

	private PreferencesManagerPreferenceScreen open() {
		tap(example.get(), "preferencesmanager");
		// The tap starts the sets screen through an intent rather than directly, so the test reads
		// that intent back and starts the screen from it.
		Intent intent = shadowOf(example.get()).getNextStartedActivity();
		assertEquals(PreferencesManagerPreferenceScreen.class.getName(), intent.getComponent().getClassName());
		return start(PreferencesManagerPreferenceScreen.class, intent);
	}

	@After
	public void lowerFlag() {
		// The flag is a shared singleton, so a load or restore in one test would otherwise leak a
		// raised flag into the next and break its assertFalse checks.
		ConfigChangeFlag.getInstance().changed = false;
	}

	private void save(String name) {
		tap(screen, "ps_preferences_save");
		EditText text = (EditText) dialog().findViewById(R.id.preferencessave_dialog_text);
		// The name field opens prefilled with "save", and the given name replaces it before OK.
		assertEquals("save", text.getText().toString());
		text.setText(name);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Opens a list dialog, chooses the set whose name starts with prefix (none for null), presses
	 * OK, and gives the names the list showed.
	 */
	private List<String> choose(String key, String prefix) {
		tap(screen, key);
		// Load and delete use different list views, picked by the key's suffix:
		// "ps_preferences_load" ends with "load", and any other key falls to the delete list.
		ListView list = (ListView) dialog().findViewById(key.endsWith("load") ? R.id.ps_preferencesload_listview : R.id.ps_preferencesdelete_listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add((String) list.getItemAtPosition(i));
			// Only rows whose name matches the prefix are touched; with a null prefix nothing is
			// chosen, so OK runs the screen's no-selection path.
			if (prefix != null && names.get(i).startsWith(prefix)) Screens.touch(list, i, 0);
		}
		press(DialogInterface.BUTTON_POSITIVE);
		// The names are read before OK, so after a delete they still include the deleted set.
		return names;
	}

	@Test
	public void aSavedSetIsListedAndLoadsBackOverChangedSettings() {
		assertEquals("Preference sets", screen.getTitle());
		assertNotNull(((ImageView) row(screen, "ps_preferences_save").findViewById(R.id.neondialog_pref_widget_kotak)).getDrawable());
		current.edit().putString("example_color", "green").putInt("example_seekbar", 35).commit();
		save("mine");
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());

		current.edit().putString("example_color", "red").remove("example_seekbar").commit();
		List<String> names = choose("ps_preferences_load", "userprefs_mine_");
		assertEquals(1, names.size());
		Calendar today = Calendar.getInstance();
		// Calendar months count from zero, hence the +1, and the dots are escaped because in the
		// regex a bare dot matches any character.
		String date = today.get(Calendar.YEAR) + "\\." + (today.get(Calendar.MONTH) + 1) + "\\." + today.get(Calendar.DAY_OF_MONTH);
		assertTrue(names.get(0).matches("userprefs_mine_" + date + "_\\d+\\.\\d+"));
		assertEquals("Settings loaded", ShadowToast.getTextOfLatestToast());
		assertEquals("green", current.getString("example_color", null));
		assertEquals(35, current.getInt("example_seekbar", 0));
		// Loading raises the shared flag, and the settings activity reacts to it when it comes
		// back to the front.
		assertTrue(ConfigChangeFlag.getInstance().changed);

		// back on the settings screen, which starts again to show them
		example.pause().stop().restart();
		assertEquals(example.get().getIntent(), shadowOf(example.get()).getNextStartedActivity());
		assertTrue(example.get().isFinishing());
		assertFalse(ConfigChangeFlag.getInstance().changed);
	}

	@Test
	public void deleteRemovesExactlyTheChosenSet() {
		save("first");
		save("second");
		// Both sets are listed before the delete runs, so the count is 2 even though "second" is
		// removed.
		assertEquals(2, choose("ps_preferences_delete", "userprefs_second_").size());
		assertEquals("Settings deleted", ShadowToast.getTextOfLatestToast());
		// A second delete dialog with nothing chosen just reads back what is left; the null prefix
		// makes it delete nothing.
		List<String> left = choose("ps_preferences_delete", null);
		assertEquals(1, left.size());
		assertTrue(left.get(0).startsWith("userprefs_first_"));
	}

	@Test
	public void aBlankNameAndNoChosenSetAreRefused() {
		// A name of spaces only counts as blank and is refused.
		save("  ");
		assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
		// Nothing has been saved, so the load list is empty and OK with no choice is refused.
		assertTrue(choose("ps_preferences_load", null).isEmpty());
		assertEquals("Choose a set to load", ShadowToast.getTextOfLatestToast());
		choose("ps_preferences_delete", null);
		assertEquals("Choose a set to delete", ShadowToast.getTextOfLatestToast());
		assertFalse(ConfigChangeFlag.getInstance().changed);
	}

	@Test
	public void restoreReturnsTheCurrentSettingsToTheirDefaults() {
		current.edit().putString("example_color", "gold").commit();
		tap(screen, "ps_preferences_restore");
		press(DialogInterface.BUTTON_POSITIVE);
		// Restoring defaults removes every key from the current preferences rather than writing
		// default values.
		assertTrue(current.getAll().isEmpty());
		assertTrue(ConfigChangeFlag.getInstance().changed);
		assertEquals("Default settings restored", ShadowToast.getTextOfLatestToast());
	}
}
