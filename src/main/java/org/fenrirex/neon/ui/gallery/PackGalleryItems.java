package org.fenrirex.neon.ui.gallery;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import org.fenrirex.elio.pack.PackItem;

/**
 * Builds the cells of a pack gallery.
 */
public final class PackGalleryItems {

	private PackGalleryItems() {
	}

	/**
	 * Adds to list one cell for each pack item, in order, without images: PackImageLoader loads
	 * them at thumbSize.
	 * 
	 * @param lock Whether items that require a licence are locked.
	 */
	public static void fill(Context context, List<GalleryImageItem> list, List<WeakReference<PackItem>> items, int thumbSize, boolean lock) {
		for (WeakReference<PackItem> reference : items) {
			PackItem item = reference.get();
			GalleryImageItem cell = new GalleryImageItem();
			cell.itemId = item.getPackPath();
			cell.label = item.label;
			cell.packLabel = item.collection.pack.label;
			cell.locked = lock && item.licenseRequired;
			list.add(cell);
		}
	}
}
