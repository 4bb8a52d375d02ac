package org.fenrirex.neon.ui.gallery;

import android.graphics.Bitmap;

/**
 * A cell of a pack gallery.
 */
public class GalleryImageItem {

	/**
	 * Path "pack/collection/item" of the pack item shown.
	 */
	public String itemId;

	public String label;
	public String packLabel;

	/**
	 * A locked item is veiled and can't be chosen.
	 */
	public boolean locked;

	public boolean selected;

	/**
	 * Set by PackImageLoader; null until then.
	 */
	public Bitmap thumbnail;
	public Bitmap smallImage;
}
