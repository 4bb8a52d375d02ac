/*
 * Opens a sub-screen activity when the row is clicked. The constructor captures the title and the
 * screen and targetClass attributes. The click handler picks the activity class, adds the screen
 * and title as extras, and starts the activity through ActivityLauncher with a result listener
 * bound to this preference.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import org.fenrirex.elio.android.ActivityLauncher;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.android.ElioSubScreenPreferenceActivity;
import org.fenrirex.elio.android.LaunchableActivity;
import org.fenrirex.neon.config.ScreenRegistry;

public class SubScreenPreference extends Preference implements
android.preference.Preference.OnPreferenceClickListener, ElioPreference {
    private final String DEFAULT_TARGET_CLASS = ElioSubScreenPreferenceActivity.class.getName();

    private String screen;
    private String targetClass;
    private String title;
    
    public SubScreenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title must come from the XML attributes; without one getTitle() returns null and
        // toString() throws.
        title = getTitle().toString();

        screen      = attrs.getAttributeValue(null, "screen");
        targetClass = attrs.getAttributeValue(null, "targetClass");

        if (targetClass == null) targetClass = DEFAULT_TARGET_CLASS;

        setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        ScreenRegistry r = ScreenRegistry.getInstance();

        // The activity class is chosen in this order: the class registered under this preference's
        // key in ScreenRegistry, then the targetClass attribute, then
        // ElioSubScreenPreferenceActivity.
        String key = this.getKey();
        Class<?> c = r.classes.get(key);
        String className = null;

        if (c != null)
            className = c.getName();
        if (className == null)
            i.setClassName(getContext(), targetClass);
        else
            i.setClassName(getContext(), className);

        i.putExtra("screen", screen);
        i.putExtra("title", title);

        // 56 is the request code of the sub-screen activity
        ActivityLauncher.launch((LaunchableActivity) getContext(), i, 56, new PreferenceResultListener(this));
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onActivityStop(ElioPreferenceActivity preferenceActivity) { }


}
