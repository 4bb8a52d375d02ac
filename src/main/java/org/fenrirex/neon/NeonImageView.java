package org.fenrirex.neon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Map;

import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.elio.graphic.BitmapLoader;
import org.fenrirex.elio.graphic.ScalePositionType;

/**
 * The image of a preference widget.
 */
public class NeonImageView extends ImageView {

	/**
	 * Side in dp that images from files are decoded for.
	 */
	private static final int DECODE_SIZE_DP = 64;

	public NeonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(Context context, int resId, ScalePositionType style) {
		setScaleType(toScaleType(style));
		setImageResource(resId);
	}

	/**
	 * Shows an image file, decoded once and kept in the application's image cache.
	 */
	public void loadImage(String path, ScalePositionType style) {
		Map<String, Bitmap> cache = ElioApplicationRegistry.getInstance().imageCache;
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			int size = (int) (DECODE_SIZE_DP * getResources().getDisplayMetrics().density);
			bitmap = BitmapLoader.decodeScaled(path, size, size, new Rect());
			if (bitmap != null) {
				cache.put(path, bitmap);
			}
		}
		setScaleType(toScaleType(style));
		setImageBitmap(bitmap);
	}

	/**
	 * Shows the drawable, started when it is an animation.
	 */
	public void setImage(Drawable drawable) {
		setImageDrawable(drawable);
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	protected static ScaleType toScaleType(ScalePositionType style) {
		return style == ScalePositionType.FIT_WIDTH_CENTER ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP;
	}
}
