/*
 * Subclass of NeonImageView that adds nothing; ImagePickerPreference finds it after binding and
 * loads the stored image file into it, cropped to center.
 */
package org.fenrirex.neon.imagepicker.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class ImagePickerPreferenceWidgetView extends NeonImageView {
	public ImagePickerPreferenceWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
