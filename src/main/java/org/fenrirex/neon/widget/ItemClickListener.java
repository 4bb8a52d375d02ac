package org.fenrirex.neon.widget;

import android.view.View;
import android.widget.AdapterView;

import org.fenrirex.neon.ui.gallery.GalleryImageItem;
import org.fenrirex.neon.ui.gallery.PackGalleryAdapter;

/**
 * A tap in the multi pack gallery adds the item to the choice or takes it out, unless it is
 * locked.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	private final PackGalleryAdapter adapter;

	public ItemClickListener(MultiPackGalleryPreference preference, PackGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GalleryImageItem item = adapter.getItem(position);
		if (!item.locked) {
			item.selected = !item.selected;
			adapter.notifyDataSetChanged();
		}
	}
}
