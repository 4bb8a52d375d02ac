/*
 * Handles taps in a single-choice pack gallery. An unlocked item becomes the preference's choice,
 * and a locked one changes nothing.
 */
package org.fenrirex.neon.widget;

import android.view.View;
import android.widget.AdapterView;

import org.fenrirex.neon.ui.gallery.GalleryImageItem;
import org.fenrirex.neon.ui.gallery.PackGalleryAdapter;

/**
 * A tap in the pack gallery chooses the item, unless it is locked.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final PackGalleryPreference preference;
	private final PackGalleryAdapter adapter;

	public GalleryItemClickListener(PackGalleryPreference preference, PackGalleryAdapter adapter) {
		this.preference = preference;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GalleryImageItem item = adapter.getItem(position);
		if (!item.locked) {
			// Index and path are written together: the adapter highlights by index, and the path
			// is the item's pack path.
			preference.selected.index = position;
			preference.selected.path = item.itemId;
			adapter.notifyDataSetChanged();
		}
	}
}
