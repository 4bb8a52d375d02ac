/*
 * Starts the app as a launcher would, by resolving the package's launch intent and building that
 * activity. It then prints the screen title and, for each top-level preference, its title, summary
 * and class. Nothing is asserted; the output is for reading.
 */
package org.fenrirex.neon;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the library as Android does, the application from the manifest then the launcher
 * activity, and prints each preference the screen shows: mvn -q test -Dtest=StartExampleScreen
 */
@RunWith(RobolectricTestRunner.class)
public class StartExampleScreen {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Uses the class name from the launch intent's component, so whichever activity the
		// manifest marks as launcher is started.
		Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// Assumes the launcher activity is a PreferenceActivity; another kind would fail this
		// cast.
		PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(launcherClass, launcher).setup().get();

		System.out.println(screen.getTitle());
		print(screen.getPreferenceScreen());
	}

	private static void print(PreferenceGroup group) {
		// Only direct children are printed; nested groups are not descended into.
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			System.out.println("- " + preference.getTitle() + ": " + preference.getSummary()
					+ " (" + preference.getClass().getSimpleName() + ")");
		}
	}
}
