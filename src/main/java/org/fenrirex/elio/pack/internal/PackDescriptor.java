package org.fenrirex.elio.pack.internal;

import org.xmlpull.v1.XmlPullParser;

/**
 * The attributes of the pack file element a parser stands on.
 */
public final class PackDescriptor {

	private final XmlPullParser parser;

	public PackDescriptor(XmlPullParser parser) {
		this.parser = parser;
	}

	/**
	 * @return The attribute's text, or null when the element has none.
	 */
	public String getAttribute(String name) {
		return parser.getAttributeValue(null, name);
	}
}
