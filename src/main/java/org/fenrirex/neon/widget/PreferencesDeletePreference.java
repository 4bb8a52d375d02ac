/*
 * Shows a single-choice list of the saved preference sets from PreferenceStore and deletes the
 * chosen set when the positive button is pressed. onCreateDialogView builds the list each time the
 * dialog opens. onClick reads the checked row from that same listView, so it relies on the dialog
 * view having been created first. A short message reports success, or an error when no row was
 * checked.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.fenrirex.elio.android.ElioMessagebox;
import org.fenrirex.elio.android.ElioMessagebox.DurationType;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.util.PreferenceStore;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.neon.R;
import org.fenrirex.neon.base.NeonDialogPreferenceWidgetView;

public class PreferencesDeletePreference extends DialogPreference implements ElioPreference {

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
        widgetView.loadImage(getContext(), R.drawable.preferencesdelete, ScalePositionType.CROP_CENTER);
    }

    /**
     * costruttore
     * @param context
     * @param attrs
     */
    public PreferencesDeletePreference(Context context, AttributeSet attrs) {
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
        View v = inflater.inflate(R.layout.preferencesdelete_dialog, null);
        listView = v.findViewById(R.id.ps_preferencesdelete_listview);

        // Names are read fresh from PreferenceStore on every opening.
        ArrayList<String> prefNames = PreferenceStore.listPreferenceNames(getContext());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice,
                prefNames);

        listView.setAdapter(adapter);
        // In single-choice mode getCheckedItemPosition returns -1 until a row is tapped.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE ){
            // Nothing is deleted and no message is shown when persistence is disabled for this
            // preference.
            if (shouldPersist()) {

                // -1 means no row was checked, which leads to the error message instead of a
                // deletion.
                if (listView.getCheckedItemPosition() != -1) {
                    this.userPreferenceName = (String)listView.getItemAtPosition(listView.getCheckedItemPosition());
                    PreferenceStore.deletePreferences(getContext(), userPreferenceName);
                    ElioMessagebox.show(
                            getContext(),
                            R.string.ps_preferencesdelete_message_ok,
                            DurationType.SHORT);
                } else {
                    ElioMessagebox.show(
                            getContext(),
                            R.string.ps_preferencesdelete_message_error,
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
