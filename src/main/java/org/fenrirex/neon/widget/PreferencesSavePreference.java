/*
 * Saves the current configuration under a name the user chooses. The dialog offers an editable
 * name prefilled with "save". On yes, a blank name shows an error; otherwise a date-and-time
 * suffix is appended and the current Config writes itself into the preference set named
 * "userprefs_" plus that name.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import org.fenrirex.elio.android.ElioMessagebox;
import org.fenrirex.elio.android.ElioMessagebox.DurationType;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.elio.config.Config;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.neon.NeonDialogPreference;
import org.fenrirex.neon.R;
import org.fenrirex.neon.base.NeonDialogPreferenceWidgetView;

public class PreferencesSavePreference extends NeonDialogPreference implements ElioPreference {

    /**
     * Set by onCreateDialogView; onClick reads the name from it.
     */
    EditText editText;

    /**
     * riferimento al widget
     */
    private NeonDialogPreferenceWidgetView widgetView;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        widgetView = view.findViewById(R.id.neondialog_pref_widget_kotak);
        widgetView.loadImage(getContext(), R.drawable.preferencessave, ScalePositionType.CROP_CENTER);
    }

    /**
     * costruttore
     * @param context
     * @param attrs
     */
    public PreferencesSavePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.neondialog_preference);
        setPositiveButtonText(android.R.string.yes);
        setNegativeButtonText(android.R.string.no);

    }


    /**
     * crea la vista di dialog
     * @return
     */
    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.preferencessave_dialog, null);

        editText = v.findViewById(R.id.preferencessave_dialog_text);
        // Prefills the default name on every opening, replacing whatever was typed the previous
        // time.
        editText.setText("save");
        return v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE ) {

            boolean validSaveName = true;

            // A name that is missing, empty or only whitespace is refused.
            if (editText.getEditableText() == null) {
                validSaveName = false;
            } else if (editText.getEditableText().toString().trim().length() <= 0) {
                validSaveName = false;
            }

            if (validSaveName) {
                // The untrimmed text is used, so leading and trailing spaces stay in the stored
                // name.
                String saveName = editText.getEditableText().toString();

                // appende la data
                Date today = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);

                // Fields are not zero-padded and the month counts from 1. January is written as 1,
                // and minute 7 as 7 rather than 07.
                String prettyDate = String.format("%s.%s.%s_%s.%s",
                                cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH) + 1,
                                cal.get(Calendar.DAY_OF_MONTH),
                                cal.get(Calendar.HOUR_OF_DAY),
                                cal.get(Calendar.MINUTE));

                // Two saves with the same name in the same minute produce the same key and so
                // write the same set.
                saveName += "_" + prettyDate;

                // Unlike the load preference, this path does not check shouldPersist and does not
                // set ConfigChangeFlag.
                Config config =
                        ElioApplicationRegistry.getInstance().application.retrieveCurrentConfig();

                // The set is stored under the "userprefs_" prefix, e.g. "save_2024.1.5_9.7" is
                // stored as "userprefs_save_2024.1.5_9.7".
                config.writePreferences(
                        ElioApplicationRegistry.getInstance().getPreferences("userprefs_" + saveName));

                ElioMessagebox.show(
                        getContext(),
                        R.string.ps_preferencessave_message_ok,
                        DurationType.SHORT);
            } else {
                ElioMessagebox.show(
                        getContext(),
                        R.string.ps_preferencessave_message_error,
                        DurationType.SHORT);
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
