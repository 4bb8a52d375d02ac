package org.fenrirex.neon.base;

import android.util.AttributeSet;

import org.fenrirex.elio.util.StringUtils;

/**
 * Reads the library's own XML attributes, which have no namespace.
 */
public final class AttributeUtils {

	private AttributeUtils() {
	}

	/**
	 * @return The attribute's text, or defaultValue when it is absent.
	 */
	public static String getValue(AttributeSet attrs, String name, String defaultValue) {
		return StringUtils.orDefault(attrs.getAttributeValue(null, name), defaultValue);
	}
}
