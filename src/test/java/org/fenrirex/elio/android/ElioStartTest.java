/*
 * Robolectric tests of start-up and the screen plumbing. They cover the registry the application
 * fills, the launcher screen's widgets and the stop notice reaching nested preferences. They also
 * cover results routed by request code through ActivityLauncher, actions run by name, and the
 * licence preference's texts for no key and for two stored keys. Tests that set a licence store
 * rely on the @After method to reset it, because AppFeatureChecker is a shared singleton.
 */
package org.fenrirex.elio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import java.util.ArrayList;
import java.util.List;

import org.fenrirex.elio.action.ElioActionDispatcher;
import org.fenrirex.elio.application.ElioApplication;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.elio.license.AppFeatureChecker;
import org.fenrirex.elio.pack.PackManager;
import org.fenrirex.neon.Screens;
import org.fenrirex.neon.widget.LicenseCheckerPreference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ElioStartTest {

	/**
	 * Test preference that records each activity passed to onActivityStop, so a test can check
	 * which screens delivered the stop notice and how often.
	 */
	static class StopRecorder extends Preference implements ElioPreference {
		final List<Activity> stops = new ArrayList<Activity>();

		StopRecorder(Context context) {
			super(context);
		}

		@Override
		public void onActivityStop(ElioPreferenceActivity activity) {
			stops.add(activity);
		}
	}

	@After
	public void dropLicenseStore() {
		// Clears the key source that licence() may set, so the next test starts without a stored
		// key.
		AppFeatureChecker.getInstance().licenseStore = null;
	}

	@Test
	public void theApplicationFillsTheRegistryAndTheLauncherShowsTheExampleScreen() {
		ElioApplicationRegistry registry = ElioApplicationRegistry.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), registry.application);
		assertTrue(registry.application instanceof ElioApplication);
		assertEquals("Neon", registry.info.name);
		assertEquals("1.0", registry.info.version);
		assertEquals(1, registry.info.versionCode);
		// The bundled packs must yield exactly three items for the "colors" and "image" query.
		assertEquals(3, PackManager.getInstance().getItems("colors", "image").size());

		// The manifest's launcher activity must be ElioPreferenceActivity; setup then drives it
		// through creation up to resume.
		Intent launcher = registry.application.getPackageManager().getLaunchIntentForPackage("org.fenrirex.neon");
		assertEquals(ElioPreferenceActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<ElioPreferenceActivity> controller = Robolectric.buildActivity(ElioPreferenceActivity.class, launcher).setup();
		ElioPreferenceActivity screen = controller.get();
		List<String> widgets = new ArrayList<String>();
		for (int i = 0; i < screen.getPreferenceScreen().getPreferenceCount(); i++) {
			Preference preference = screen.getPreferenceScreen().getPreference(i);
			assertTrue(preference instanceof ElioPreference);
			widgets.add(preference.getClass().getSimpleName());
		}
		// Order and classes of the screen's top-level widgets; adding, removing or reordering
		// preferences on the example screen requires changing this list.
		assertEquals(List.of("InformationPreference", "LicenseCheckerPreference", "EventPreference",
				"PackStatusMarketPreference", "SeekBarPreference", "ImageListPreference", "ImageListPreference",
				"LocalePreference", "ImagePickerPreference", "PackGalleryPreference", "MultiPackGalleryPreference",
				"PreferencesManagerPreference", "SubScreenPreference", "SubScreenPreference"), widgets);

		// A preference inside a category checks that the stop notice reaches preferences below the
		// top level, not only the screen's direct children.
		PreferenceCategory group = new PreferenceCategory(screen);
		screen.getPreferenceScreen().addPreference(group);
		StopRecorder nested = new StopRecorder(screen);
		group.addPreference(nested);
		controller.pause().stop();
		// Stopping must call onActivityStop exactly once, with this activity.
		assertEquals(List.of(screen), nested.stops);
	}

	@Test
	public void aResultReachesTheListenerOfItsRequest() {
		ElioPreferenceActivity screen = Screens.start(ElioPreferenceActivity.class, null);
		List<String> results = new ArrayList<String>();
		Intent request = new Intent("pick");
		// Request code 7 ties the result to this listener, which records the code, the result and
		// the returned intent's action.
		ActivityLauncher.launch(screen, request, 7, (requestCode, resultCode, data) -> results.add(requestCode + " " + resultCode + " " + data.getAction()));

		assertEquals(7, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
		// RESULT_OK is -1, hence the expected text "7 -1 picked".
		assertEquals(List.of("7 -1 picked"), results);
	}

	@Test
	public void actionsRunByNameAndAnUnknownNameIsAnError() {
		List<String> runs = new ArrayList<String>();
		ElioActionDispatcher.getInstance().actions.put("wave", () -> runs.add("wave"));
		ElioActionDispatcher.getInstance().execute("wave");
		assertEquals(List.of("wave"), runs);
		try {
			// A name with no registered action must throw IllegalArgumentException; fail() fails
			// the test if the call returns normally.
			ElioActionDispatcher.getInstance().execute("unknown");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Starts a fresh example screen and returns its preference with key "license". A non-null key
	 * is first installed as the answer of the licence store, while null leaves the store as it is.
	 */
	private static LicenseCheckerPreference licence(String key) {
		if (key != null) AppFeatureChecker.getInstance().licenseStore = () -> key;
		return Screens.find(Screens.start(ElioPreferenceActivity.class, null), "license");
	}

	@Test
	public void theLicenceStaysLockedUnlessTheServerAcceptsTheKey() {
		// With no key the title is the plain licence text, and a three-group key still gives the
		// no-licence summary.
		assertEquals("Licence", licence(null).getTitle());
		assertEquals("No licence: tap to get one", licence("abcde-12345-ABCDE").getSummary());

		// A four-group key gives the refused title and summary, and isUnlocked stays false.
		LicenseCheckerPreference refused = licence("abcde-12345-ABCDE-67890");
		assertEquals("Licence not valid", refused.getTitle());
		assertEquals("The licence key was refused: tap to get one", refused.getSummary());
		assertFalse(AppFeatureChecker.getInstance().isUnlocked(refused.getContext()));
	}
}
