/*
 * Subclass of NeonImageView that adds nothing; ImageListPreference finds it after binding and
 * shows the chosen entry's bitmap or animation in it.
 */
package org.fenrirex.neon.imagelist.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class ImageListPreferenceWidgetView extends NeonImageView {
	public ImageListPreferenceWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
