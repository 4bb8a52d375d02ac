/*
 * Subclass of NeonImageView that adds nothing, keeping only the constructor taking a context and
 * attribute set, the form a layout inflater calls.
 */
package org.fenrirex.neon.preferencesmanager.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class ManagePreferencesPreferenceWidgetView extends NeonImageView {
	public ManagePreferencesPreferenceWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
