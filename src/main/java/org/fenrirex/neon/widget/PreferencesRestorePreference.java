/*
 * Asks for confirmation and, on yes, resets the current Config, writes it over the current
 * preferences and sets ConfigChangeFlag.changed. The dialog is a fixed layout with no inputs, and
 * the row shows a fixed drawable.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.fenrirex.elio.android.ConfigChangeFlag;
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

public class PreferencesRestorePreference extends NeonDialogPreference implements ElioPreference {


    /**
     * riferimento al widget
     */
    private NeonDialogPreferenceWidgetView widgetView;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        widgetView = view.findViewById(R.id.neondialog_pref_widget_kotak);
        widgetView.loadImage(getContext(), R.drawable.preferencesrestore, ScalePositionType.CROP_CENTER);
    }

    /**
     * costruttore
     * @param context
     * @param attrs
     */
    public PreferencesRestorePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.neondialog_preference);
        // Yes and no labels present the dialog as a confirmation of the reset.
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
        View v = inflater.inflate(R.layout.preferencesrestore_dialog, null);
        return v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the load and delete dialogs, this path does not check shouldPersist, so yes
        // always resets and writes.
        if (which == DialogInterface.BUTTON_POSITIVE ) {

                // The Config is taken from the application registry at click time, so it is the
                // one current when the user confirms.
                Config config = ElioApplicationRegistry.getInstance().application.retrieveCurrentConfig();

                // reset della configurazione corrente
                config.reset();

                // forza il salvataggio di default preferences
                config.writePreferences(
                        ElioApplicationRegistry.getInstance().getCurrentPreferences());

                // segnala il cambiamento di configurazione
                ConfigChangeFlag.getInstance().changed = true;

                // The success message follows the write with no check of its outcome.
                ElioMessagebox.show(
                        getContext(),
                        R.string.ps_preferencesrestore_message_ok,
                        DurationType.SHORT);
        }
    }

    /**
     * on stop
     */
    @Override
    public void onActivityStop(ElioPreferenceActivity activity) {
    }

}
