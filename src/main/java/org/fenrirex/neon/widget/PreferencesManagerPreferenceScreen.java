/*
 * Sub-screen activity started by PreferencesManagerPreference; it sets its own title after the
 * base onCreate.
 */
package org.fenrirex.neon.widget;

import android.os.Bundle;

import org.fenrirex.elio.android.ElioSubScreenPreferenceActivity;
import org.fenrirex.neon.R;

public class PreferencesManagerPreferenceScreen extends ElioSubScreenPreferenceActivity {

    /**
     * on create screen
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.preferencesmanager_title);
    }
}
