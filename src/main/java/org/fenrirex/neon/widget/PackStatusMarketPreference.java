/*
 * Adds a preference that, when clicked, opens a store search for packs related to this app. The
 * search text is the app's registered name, lowercased in the current locale, with some words
 * removed and " pack" appended. The market: scheme is tried first, and the web store search URL is
 * used if no activity handles it.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.Locale;

import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.elio.locale.LocaleManager;

/**
 * widget per far partire la ricerca dei pacchetti su google play market
 */
public class PackStatusMarketPreference extends EventPreference implements Preference.OnPreferenceClickListener {

    /**
     * costruttore
     * @param context
     * @param attrs
     */
    public PackStatusMarketPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageId = "drawable/package_find";
        this.setOnPreferenceClickListener(this);
    }

    /**
     * su click
     * @param preference
     * @return
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String packageSearchString = ElioApplicationRegistry.getInstance().info.name;

        LocaleManager localeManager = LocaleManager.getInstance();
        // Uses the device default locale when LocaleManager has no current locale.
        Locale currentLocale = localeManager.current != null ? localeManager.current.getLocale() : Locale.getDefault();

        // Removes the listed words as substrings, then folds the runs of two to four spaces they
        // leave behind. For example, "Neon Live Wallpaper" becomes "neon  wallpaper", then "neon
        // ", then "neon", and finally "neon pack".
        packageSearchString  =
                packageSearchString.toLowerCase(currentLocale)
                .replace("live", "")
                .replace("lite", "")
                .replace("application", "")
                .replace("wallpaper", "")

                .replace("    ", " ")
                .replace("   ", " ")
                .replace("  ", " ")
                .trim() + " pack";

        Activity activity = this.getContext() instanceof Activity ? (Activity) this.getContext() : null;

        try {
            // Nothing starts when the context is not an Activity. The catch runs only after a
            // start was attempted, so activity is non-null there.
            if (activity instanceof Activity) {
                activity.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q="+packageSearchString+"&c=apps")));
            }
        } catch (ActivityNotFoundException anfe) {
            // Retries with the web store search URL when no app handles the market: scheme.
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=" + packageSearchString + "&c=apps")));
        }

        // Reports the click as handled even when no activity was started.
        return true;
    }
}
