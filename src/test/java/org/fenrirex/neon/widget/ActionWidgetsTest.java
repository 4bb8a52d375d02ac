/*
 * Drives the example preference screens by taps to check the action-bearing widgets. It covers
 * event rows that run registered actions, the information screen's entries, market and mail links
 * with a web fallback, and sub-screen launching with its result. The helpers start screens and
 * read the next started activity from Robolectric's shadows. clearRegistries resets the action
 * map, the screen class registry and the config-change flag after each test, because these
 * singletons outlive a test.
 */
package org.fenrirex.neon.widget;

import static org.fenrirex.neon.Screens.find;
import static org.fenrirex.neon.Screens.longPress;
import static org.fenrirex.neon.Screens.row;
import static org.fenrirex.neon.Screens.start;
import static org.fenrirex.neon.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.fenrirex.elio.action.ElioActionDispatcher;
import org.fenrirex.elio.android.ConfigChangeFlag;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.android.ElioSubScreenPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;
import org.fenrirex.neon.Screens;
import org.fenrirex.neon.config.ScreenRegistry;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionWidgetsTest {

	@After
	public void clearRegistries() {
		ElioActionDispatcher.getInstance().actions.clear();
		ScreenRegistry.getInstance().classes.clear();
		ConfigChangeFlag.getInstance().changed = false;
	}

	private static ElioPreferenceActivity example() {
		// A null intent starts the library's main preference screen, which holds the example rows.
		return start(ElioPreferenceActivity.class, null);
	}

	private static InformationPreferenceScreen information() {
		// The information screen is reached by tapping its row. The started intent's target is
		// checked before that screen is built from it.
		tap(example(), "information");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InformationPreferenceScreen.class.getName(), intent.getComponent().getClassName());
		return start(InformationPreferenceScreen.class, intent);
	}

	private static String view(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Action and data joined, so one string comparison covers both.
		return intent.getAction() + " " + intent.getData();
	}

	private static void assertRestarted(Activity activity) {
		// A restart here means the activity launched its own intent again and is finishing.
		assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eventRunsItsActionThenRestartsTheScreenAndALongClickRunsItsOwn() {
		List<String> runs = new ArrayList<String>();
		// The row key names the click action, and the same key with "_long" names the long-click
		// action.
		ElioActionDispatcher.getInstance().actions.put("example_event", () -> runs.add("click"));
		ElioActionDispatcher.getInstance().actions.put("example_event_long", () -> runs.add("long"));
		ElioPreferenceActivity screen = example();

		assertNotNull(((ImageView) row(screen, "example_event").findViewById(R.id.event_pref_widget_kotak)).getDrawable());
		// The expected "long", "click" shows that a long press runs the long action and then the
		// click action as well.
		longPress(screen, "example_event");
		assertEquals(List.of("long", "click"), runs);
		tap(screen, "example_event");
		assertEquals(List.of("long", "click", "click"), runs);
		// After a click with a registered action the screen restarts itself.
		assertRestarted(screen);
	}

	@Test
	public void anUnknownActionStopsTheClickBeforeTheRestart() {
		ElioPreferenceActivity screen = example();
		// No action is registered for this key, so the click stops before the restart: nothing is
		// started and the screen is not finishing.
		tap(screen, "example_event");
		assertFalse(screen.isFinishing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void theInformationScreenShowsThePackageAndItsEntriesOpenTheMarketAndMail() {
		assertEquals("About Neon", find(example(), "information").getSummary());
		InformationPreferenceScreen screen = information();
		assertEquals("Information", screen.getTitle());
		assertEquals("Neon", find(screen, "ps_information_application").getSummary());
		assertEquals("1.0", find(screen, "ps_information_version").getSummary());
		assertEquals("1", find(screen, "ps_information_code").getSummary());
		tap(screen, "ps_information_version");
		// Tapping the version row shows the version as a toast.
		assertEquals("1.0", ShadowToast.getTextOfLatestToast());

		tap(screen, "ps_information_market");
		// The market link uses the package name, and the publisher link searches by publisher
		// name.
		assertEquals("android.intent.action.VIEW market://details?id=org.fenrirex.neon", view(screen));
		tap(screen, "ps_information_publisher");
		assertEquals("android.intent.action.VIEW market://search?q=pub:Example Publisher", view(screen));
		tap(screen, "ps_information_send_email");
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals("mailto:support@example.com", mail.getDataString());
		assertEquals("Neon 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Opening the market or mail leaves the information screen in place, unlike clearing the
		// cache.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void clearImageCacheEmptiesTheCacheAndSaysSo() {
		// One bitmap is seeded so that an empty cache afterwards proves the tap cleared it.
		ElioApplicationRegistry.getInstance().imageCache.put("/a.png", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		InformationPreferenceScreen screen = information();
		tap(screen, "ps_information_clear_image_cache");
		assertTrue(ElioApplicationRegistry.getInstance().imageCache.isEmpty());
		assertEquals("Image cache cleared", ShadowToast.getTextOfLatestToast());
		assertRestarted(screen);
	}

	@Test
	public void releaseNotesShowTheRawHtml() {
		tap(information(), "ps_information_release_notes");
		WebView notes = (WebView) Screens.dialog().findViewById(R.id.releaseNotes_webView);
		// The dialog's WebView is given the notes as data, and the expected heading shows it
		// receives HTML.
		assertTrue(shadowOf(notes).getLastLoadData().data.contains("<h3>1.0</h3>"));
	}

	@Test
	public void packSearchAndLicenceOpenTheMarketOrTheWebWhereNoMarketAnswers() {
		ElioPreferenceActivity screen = example();
		tap(screen, "example_pack_market");
		assertEquals("android.intent.action.VIEW market://search?q=neon pack&c=apps", view(screen));
		tap(screen, "license");
		assertEquals("android.intent.action.VIEW market://details?id=org.fenrirex.neon", view(screen));
		assertNotNull(((ImageView) row(screen, "license").findViewById(R.id.licensechecker_pref_widget_kotak)).getDrawable());

		// From here, starting an intent that nothing resolves fails. Only the web search URL is
		// given a resolver below, so the market intent has no taker and the widget must fall back
		// to the web address.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=neon pack&c=apps"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = shadowOf(screen.getPackageManager()).addActivityIfNotPresent(screen.getComponentName());
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
		tap(screen, "example_pack_market");
		assertEquals("android.intent.action.VIEW " + web.getData(), view(screen));
	}

	private static IntentForResult subScreen(PreferenceActivity screen, String key) {
		tap(screen, key);
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// Every sub-screen opens with request code 56.
		assertEquals(56, started.requestCode);
		return started;
	}

	@Test
	public void subScreensOpenByRegistryByTargetClassOrByDefaultAndTheirResultComesBack() {
		ElioPreferenceActivity screen = example();
		// With no registry entry and no target class, the row opens the generic sub-screen
		// activity. It passes the screen name and title as extras.
		Intent byDefault = subScreen(screen, "example_subscreen").intent;
		assertEquals(ElioSubScreenPreferenceActivity.class.getName(), byDefault.getComponent().getClassName());
		assertEquals("preferencesmanager", byDefault.getStringExtra("screen"));
		assertEquals("Sub-screen", byDefault.getStringExtra("title"));
		ElioSubScreenPreferenceActivity sub = start(ElioSubScreenPreferenceActivity.class, byDefault);
		assertEquals("Sub-screen", sub.getTitle());
		assertNotNull(find(sub, "ps_preferences_save"));

		assertEquals(InformationPreferenceScreen.class.getName(),
				subScreen(screen, "example_information_subscreen").intent.getComponent().getClassName());

		// A registry entry for the key takes precedence over the default sub-screen class.
		ScreenRegistry.getInstance().classes.put("example_subscreen", PreferencesManagerPreferenceScreen.class);
		Intent registered = subScreen(screen, "example_subscreen").intent;
		assertEquals(PreferencesManagerPreferenceScreen.class.getName(), registered.getComponent().getClassName());

		// A result that comes back with the change flag set makes the screen restart and clears
		// the flag.
		ConfigChangeFlag.getInstance().changed = true;
		shadowOf(screen).receiveResult(registered, Activity.RESULT_OK, null);
		assertRestarted(screen);
		assertFalse(ConfigChangeFlag.getInstance().changed);
	}
}
