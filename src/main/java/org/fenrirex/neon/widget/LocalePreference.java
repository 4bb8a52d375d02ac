/*
 * A list preference for the app language, with an image for each language. The constructor reads
 * the XML attribute "locales" and builds three arrays that share one index: labels from string
 * resources, language codes as stored values, and drawable ids for images. onBindView and
 * onDialogClosed use the stored value's index to show that language's image. A positive dialog
 * result applies the chosen language through LocaleManager and, when the context is an Activity,
 * restarts that activity.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.locale.LocaleManager;
import org.fenrirex.elio.locale.SupportedLocaleType;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.neon.R;
import org.fenrirex.neon.imagelist.internal.ImageListAdapter;
import org.fenrirex.neon.locale.internal.LocalePreferenceWidgetView;

public class LocalePreference extends ListPreference implements ElioPreference {

	LocalePreferenceWidgetView widgetView;
	private int imageIndex;
	private int[] resourceIds = null;

	public LocalePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWidgetLayoutResource(R.layout.locale_preference);

		// The value "all" (any case, trimmed) lists every SupportedLocaleType. Otherwise the value
		// is a comma-separated list of language codes. For example, "en, it" gives two entries,
		// and a code that SupportedLocaleType.find does not resolve is skipped. Without the
		// attribute, the list holds English only.
		String locales = attrs.getAttributeValue(null, "locales");
		List<Locale> li = new ArrayList<Locale>();
		if (locales != null && "all".equalsIgnoreCase(locales.trim())) {
			for (SupportedLocaleType t : SupportedLocaleType.values()) {
				li.add(t.getLocale());
			}
		} else if (locales != null) {
			String ll[] = locales.split(",");
			for (int i = 0; i < ll.length; i++) {
				SupportedLocaleType t = SupportedLocaleType.find(new Locale(ll[i].trim()), null);
				if (t != null) {
					li.add(t.getLocale());
				}
			}
		} else {
			li.add(SupportedLocaleType.ENGLISH.getLocale());
		}

		String elems[] = new String[li.size()];
		CharSequence entries[] = new CharSequence[li.size()];
		resourceIds = new int[elems.length];
		CharSequence entryValues[] = new CharSequence[li.size()];
		int i = 0;
		// Each language code picks the string resource and the drawable named "locale_" plus that
		// code. entries, entryValues and resourceIds stay parallel, so one findIndexOfValue result
		// indexes all three.
		for (Locale l : li) {
			elems[i] = "locale_" + l.getLanguage();

			int id;
			String resourcePath = "string/locale_" + l.getLanguage();
			id = context.getResources().getIdentifier(resourcePath, null, context.getPackageName());
			entries[i] = context.getResources().getString(id);
			resourceIds[i] = DisplayUtils.getResourceId(context, "drawable/" + elems[i]);
			entryValues[i] = l.getLanguage();
			i++;
		}

		setTitle(R.string.locale_title);
		setSummary(R.string.locale_summary);
		setDialogTitle(R.string.locale_summary);
		setEntries(entries);
		setEntryValues(entryValues);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// The index is -1 when the value matches no entry, and setPreview then draws nothing.
			imageIndex = findIndexOfValue(getValue());
			setPreview(imageIndex);
			// The language is read back from storage, with English's code as the fallback, rather
			// than taken from a dialog field.
			String locale = getPersistedString(SupportedLocaleType.ENGLISH.getLocale().getLanguage());
			LocaleManager.getInstance().setLocale(locale);
			LocaleManager.getInstance().applyLocale(getContext());
			if (getContext() instanceof Activity) {
				Activity a = (Activity) getContext();
				Intent intent = a.getIntent();
				// The current activity's own intent is relaunched with CLEAR_TOP, so the screen is
				// rebuilt under the locale just applied.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				a.startActivity(intent);
			}
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		widgetView = view.findViewById(R.id.locale_pref_widget_kotak);
		// The image is refreshed on every bind, because the widget view is looked up again each
		// time.
		imageIndex = findIndexOfValue(getValue());
		setPreview(imageIndex);
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {

	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The adapter gets the current index, -1 if nothing matches, along with the labels and
		// drawable ids in the same order.
		int curVal = findIndexOfValue(getValue());

		ListAdapter adp = new ImageListAdapter(getContext(), R.layout.imagelist_item,
				getEntries(), resourceIds, curVal);
		builder.setAdapter(adp, this);
		super.onPrepareDialogBuilder(builder);
	}

	/**
	 * Needs onBindView to have set widgetView first.
	 */
	private void setPreview(int index) {
		if (index >= 0) {
			widgetView.loadImage(getContext(), resourceIds[index], ScalePositionType.CROP_CENTER);
		}
	}

}
