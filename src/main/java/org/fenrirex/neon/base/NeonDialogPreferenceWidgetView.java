package org.fenrirex.neon.base;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.neon.NeonImageView;

/**
 * The image of a dialog preference's widget: a drawable of the library or of a pack.
 */
public class NeonDialogPreferenceWidgetView extends NeonImageView {

	public NeonDialogPreferenceWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a pack image.
	 * 
	 * @param imagePath "@drawable/name" in the package of location.
	 * @param location Context of the pack's package.
	 */
	public void setImage(String imagePath, Context location, ScalePositionType style) {
		setScaleType(toScaleType(style));
		setImageDrawable(location.getDrawable(DisplayUtils.getResourceId(location, imagePath)));
	}

	public void clear() {
		setImageDrawable(null);
	}
}
