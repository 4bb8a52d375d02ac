/*
 * Lets the user pick a saved preference set and make it the current one. The dialog lists names
 * from PreferenceStore. On the positive button the current Config reads the chosen set and then
 * writes itself into the current preferences, after which ConfigChangeFlag.changed is set. A short
 * message reports success, or an error when no row was checked. Like the delete preference,
 * onClick depends on the listView built by the most recent onCreateDialogView.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.fenrirex.elio.android.ConfigChangeFlag;
import org.fenrirex.elio.android.ElioMessagebox;
import org.fenrirex.elio.android.ElioMessagebox.DurationType;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.elio.util.PreferenceStore;
import org.fenrirex.elio.config.Config;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.neon.NeonDialogPreference;
import org.fenrirex.neon.R;
import org.fenrirex.neon.base.NeonDialogPreferenceWidgetView;

public class PreferencesLoadPreference extends NeonDialogPreference implements ElioPreference {

    /**
     * Holds the list from the most recent dialog view; onClick reads its checked position.
     */
    ListView listView;

    private String userPreferenceName;

    /**
     * riferimento al widget
     */
    private NeonDialogPreferenceWidgetView widgetView;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Loads a fixed drawable into the row's widget each time the row is bound.
        widgetView = view.findViewById(R.id.neondialog_pref_widget_kotak);
        widgetView.loadImage(getContext(), R.drawable.preferencesload, ScalePositionType.CROP_CENTER);
    }

    /**
     * costruttore
     * @param context
     * @param attrs
     */
    public PreferencesLoadPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.neondialog_preference);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    /**
     * crea la vista di dialog
     * @return
     */
    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.preferencesload_dialog, null);
        listView = v.findViewById(R.id.ps_preferencesload_listview);
        // Names are read fresh from PreferenceStore on every opening, through the same call the
        // delete preference uses.
        ArrayList<String> prefNames = PreferenceStore.listPreferenceNames(getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice,
                prefNames);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE ){
            // Nothing is loaded and no message is shown when persistence is disabled for this
            // preference.
            if (shouldPersist()) {

                // -1 means no row was checked, which leads to the error message.
                if (listView.getCheckedItemPosition() != -1) {
                    // The row text is the stored set name and is passed unchanged to
                    // getPreferences.
                    this.userPreferenceName = (String)listView.getItemAtPosition(listView.getCheckedItemPosition());

                    Config config = ElioApplicationRegistry.getInstance().application.retrieveCurrentConfig();

                    // Order matters: the chosen set is first read into the in-memory Config, then
                    // written to the current preferences. Swapping the two calls would copy the
                    // old configuration into the current preferences before the saved set is
                    // loaded.
                    config.readPreferences(
                            ElioApplicationRegistry.getInstance().getPreferences(this.userPreferenceName));
                    config.writePreferences(
                            ElioApplicationRegistry.getInstance().getCurrentPreferences());


                    // aviso di cambiamento di configurazione
                    ConfigChangeFlag.getInstance().changed = true;

                    ElioMessagebox.show(
                            getContext(),
                            R.string.ps_preferencesload_message_ok,
                            DurationType.SHORT);
                } else {
                    ElioMessagebox.show(
                            getContext(),
                            R.string.ps_preferencesload_message_error,
                            DurationType.SHORT);
                }
            }
        }

    }

    /**
     * on stop
     */
    @Override
    public void onActivityStop(ElioPreferenceActivity activity) {
    }


}
