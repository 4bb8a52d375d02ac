/*
 * Shows the release notes as a preference row that opens a dialog. The constructor fixes the row's
 * widget layout, title and summary and the dialog title. Binding the row paints a notebook image
 * into the widget view, and opening the dialog reads the release notes HTML from a raw resource
 * into a WebView.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.util.PreferenceStore;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.neon.NeonDialogPreference;
import org.fenrirex.neon.R;
import org.fenrirex.neon.base.NeonDialogPreferenceWidgetView;

public class ReleaseNotesPreference extends NeonDialogPreference implements ElioPreference {
	private NeonDialogPreferenceWidgetView widgetView;

	/**
	 * Runs each time the row is bound, so the widget view is looked up again and the image is
	 * reloaded with a center crop.
	 */
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The widget layout set in the constructor must hold this view type.
		widgetView = view.findViewById(R.id.neondialog_pref_widget_kotak);
		widgetView.loadImage(getContext(), R.drawable.document_notebook, ScalePositionType.CROP_CENTER);
	}
	
	public ReleaseNotesPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.neondialog_preference);
		setTitle(R.string.ps_information_releaseNotes_title);
		setSummary(R.string.ps_information_releaseNotes_summary);
		setDialogTitle(R.string.ps_information_releaseNotes_title);
		// An empty negative button text hides that button, leaving only the positive one.
		setNegativeButtonText("");
	}

	@Override
	protected View onCreateDialogView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.releasenotes_dialog, null);

		WebView wv = view.findViewById(R.id.releaseNotes_webView);
		String htmlMarkUpText;
		// Any exception while reading or loading is swallowed, so the dialog still opens but the
		// WebView stays blank.
		try {
			htmlMarkUpText = PreferenceStore.readText(getContext(), R.raw.releasenotes);
			wv.loadData(htmlMarkUpText, "text/html", "UTF-8");
		} catch (Exception e) {}
		
		return view;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.shouldPersist();
		}
	}


	@Override
	public void onActivityStop(ElioPreferenceActivity preferenceActivity) {}
}
