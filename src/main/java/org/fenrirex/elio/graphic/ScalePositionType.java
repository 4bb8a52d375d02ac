package org.fenrirex.elio.graphic;

/**
 * How an image fills its place; XML attributes name the constants.
 */
public enum ScalePositionType {
	/**
	 * Fills the place, cut to its centre.
	 */
	CROP_CENTER,

	/**
	 * Whole, as wide as the place allows, centred.
	 */
	FIT_WIDTH_CENTER
}
