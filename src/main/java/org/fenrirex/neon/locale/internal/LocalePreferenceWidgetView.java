/*
 * Subclass of NeonImageView with only the constructor taking a context and attribute set, the form
 * a layout inflater calls.
 */
package org.fenrirex.neon.locale.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class LocalePreferenceWidgetView extends NeonImageView {
	public LocalePreferenceWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
