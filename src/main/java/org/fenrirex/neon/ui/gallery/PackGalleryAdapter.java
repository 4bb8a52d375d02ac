/*
 * Supplies the grid cells of a pack gallery from a list of GalleryImageItem: one cell per item,
 * with its thumbnail, an optional small image, a label and a pack label. How the chosen cell is
 * marked depends on whether a SelectionState was passed. With one, only the cell at its index is
 * highlighted; without one, each item's own selected flag decides. Click listeners change that
 * state and call notifyDataSetChanged, which makes the grid call getView again.
 */
package org.fenrirex.neon.ui.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.fenrirex.neon.R;

/**
 * The cells of a pack gallery's grid. A single choice is marked by its SelectionState, a multiple
 * one by the cells' selected flags.
 */
public class PackGalleryAdapter extends BaseAdapter {

	private final Context context;
	private final List<GalleryImageItem> items;
	private final boolean showLabel;
	private final boolean showLeftSmallImage;
	private final boolean showPackLabel;
	/**
	 * Null for a multiple-choice gallery; the six-argument constructor passes null.
	 */
	private final SelectionState selection;

	public PackGalleryAdapter(Context context, GridView grid, List<GalleryImageItem> items,
			boolean showLabel, boolean showLeftSmallImage, boolean showPackLabel) {
		this(context, grid, items, showLabel, showLeftSmallImage, showPackLabel, null);
	}

	public PackGalleryAdapter(Context context, GridView grid, List<GalleryImageItem> items,
			boolean showLabel, boolean showLeftSmallImage, boolean showPackLabel, SelectionState selection) {
		this.context = context;
		this.items = items;
		this.showLabel = showLabel;
		this.showLeftSmallImage = showLeftSmallImage;
		this.showPackLabel = showPackLabel;
		this.selection = selection;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GalleryImageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.packgallery_item, parent, false);
		GalleryImageItem item = items.get(position);
		// Example: with selection.index 2, only position 2 is highlighted, and the default -1
		// highlights none.
		boolean selected = selection != null ? selection.index == position : item.selected;

		// Both branches set a colour, so a reused cell does not keep the highlight of its earlier
		// position.
		cell.setBackgroundColor(selected ? context.getColor(R.color.gallery_selected) : Color.TRANSPARENT);
		((ImageView) cell.findViewById(R.id.packgallery_item_image)).setImageBitmap(item.thumbnail);

		ImageView small = cell.findViewById(R.id.packgallery_item_small);
		small.setVisibility(showLeftSmallImage ? View.VISIBLE : View.GONE);
		// The bitmaps stay null until PackImageLoader fills them, and until then the views show
		// nothing.
		small.setImageBitmap(item.smallImage);

		TextView label = cell.findViewById(R.id.packgallery_item_label);
		label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
		label.setText(item.label);

		TextView packLabel = cell.findViewById(R.id.packgallery_item_packlabel);
		packLabel.setVisibility(showPackLabel ? View.VISIBLE : View.GONE);
		packLabel.setText(item.packLabel);
		return cell;
	}
}
