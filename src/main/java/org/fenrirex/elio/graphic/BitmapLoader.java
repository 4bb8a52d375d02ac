package org.fenrirex.elio.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Decodes image files at a reduced size.
 */
public final class BitmapLoader {

	private BitmapLoader() {
	}

	/**
	 * Decodes the file, halving its size while it stays at least width x height.
	 * 
	 * @param bounds Receives the size of the image in the file.
	 * @return The bitmap, or null when the file can't be decoded.
	 */
	public static Bitmap decodeScaled(String path, int width, int height, Rect bounds) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		bounds.set(0, 0, options.outWidth, options.outHeight);

		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A new mutable width x height bitmap of source placed as style says.
	 */
	public static Bitmap scale(Bitmap source, int width, int height, ScalePositionType style) {
		float ratio = (float) width / source.getWidth();
		if (style == ScalePositionType.CROP_CENTER) {
			ratio = Math.max(ratio, (float) height / source.getHeight());
		}
		float scaledWidth = source.getWidth() * ratio;
		float scaledHeight = source.getHeight() * ratio;
		float left = (width - scaledWidth) / 2;
		float top = (height - scaledHeight) / 2;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		return bitmap;
	}
}
