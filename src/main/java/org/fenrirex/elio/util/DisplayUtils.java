package org.fenrirex.elio.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Resource look-ups by name and text measures.
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	/**
	 * @param name "type/name", as attribute values give it, with or without a leading "@".
	 * @return The resource id in context's package, 0 when there is none.
	 */
	public static int getResourceId(Context context, String name) {
		if (name == null) {
			return 0;
		}
		if (name.startsWith("@")) {
			name = name.substring(1);
		}
		return context.getResources().getIdentifier(name, null, context.getPackageName());
	}

	/**
	 * @param name "string/name", with or without a leading "@".
	 * @return The string, or null when there is none.
	 */
	public static String getResourceString(Context context, String name) {
		int id = getResourceId(context, name);
		return id == 0 ? null : context.getString(id);
	}

	/**
	 * The paint of small text, 14sp.
	 */
	public static TextPaint getTextPaint(Context context) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
		return paint;
	}

	/**
	 * The width in pixels of text drawn with paint.
	 */
	public static float measureText(String text, Paint paint) {
		return paint.measureText(text);
	}
}
