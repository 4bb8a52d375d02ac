/*
 * Subclass of NeonImageView that adds nothing; EventPreference finds it in its bound widget layout
 * and loads its icon into it.
 */
package org.fenrirex.neon.event.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class EventPreferenceWidgetView extends NeonImageView {
	public EventPreferenceWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
