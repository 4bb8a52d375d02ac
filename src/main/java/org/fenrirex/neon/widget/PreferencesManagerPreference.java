/*
 * Adds a preference row that opens PreferencesManagerPreferenceScreen with the extra "screen" set
 * to "preferencesmanager". Title, summary and widget layout all come from fixed resources.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.neon.R;

public class PreferencesManagerPreference extends Preference implements
                                                            Preference.OnPreferenceClickListener,
                                                            ElioPreference {


    public PreferencesManagerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.ps_preferencesmanager);
        setSummary(R.string.ps_preferencesmanager_summary);
        setWidgetLayoutResource(R.layout.managepreferences_preference);
        setOnPreferenceClickListener(this);
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;
        // The cast requires the context to be an Activity. Any failure, a failed cast included, is
        // printed and the click is reported as not handled.
        try {

            Intent intent = new Intent();
            intent.setClass(getContext(), PreferencesManagerPreferenceScreen.class);
            intent.putExtra(
                    "screen",
                    "preferencesmanager");
            ((Activity)getContext()).startActivity(intent);

            result = true;
        } catch (Exception e) {
             e.printStackTrace();
        }

        return result;
    }

    /**
     * on stop
     */
    @Override
    public void onActivityStop(ElioPreferenceActivity activity) {
    }

}
