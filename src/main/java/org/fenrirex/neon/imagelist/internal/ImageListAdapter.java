/*
 * Builds the rows of an image list dialog on top of an ArrayAdapter of entry texts, adding to each
 * row either a drawable resource or an animation and checking the row at the given position. The
 * public constructor used decides the image source, and the other array stays null; getView
 * branches on which one is set.
 */
package org.fenrirex.neon.imagelist.internal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.graphic.animation.AnimationManager;
import org.fenrirex.neon.NeonImageView;
import org.fenrirex.neon.R;

/**
 * The rows of an image list dialog: each entry with its image or animation, the current one
 * checked.
 */
public class ImageListAdapter extends ArrayAdapter<CharSequence> {

	private final int[] imageIds;
	private final AnimationDrawable[] animations;
	/**
	 * Position of the checked row; a value outside the entries, such as -1, leaves every row
	 * unchecked.
	 */
	private final int checked;

	public ImageListAdapter(Context context, int layoutId, CharSequence[] entries, int[] imageIds, int checked) {
		this(context, layoutId, entries, imageIds, null, checked);
	}

	public ImageListAdapter(Context context, int layoutId, CharSequence[] entries, AnimationDrawable[] animations, int checked) {
		this(context, layoutId, entries, null, animations, checked);
	}

	private ImageListAdapter(Context context, int layoutId, CharSequence[] entries, int[] imageIds, AnimationDrawable[] animations, int checked) {
		super(context, layoutId, R.id.imagelist_item_text, entries);
		this.imageIds = imageIds;
		this.animations = animations;
		this.checked = checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		NeonImageView image = row.findViewById(R.id.imagelist_item_image);
		// The chosen array must have an element for each entry, or getView indexes past its end.
		if (animations != null) {
			image.setImage(AnimationManager.getInstance().toDrawable(animations[position]));
		} else {
			image.loadImage(getContext(), imageIds[position], ScalePositionType.CROP_CENTER);
		}
		((CheckedTextView) row.findViewById(R.id.imagelist_item_text)).setChecked(position == checked);
		return row;
	}
}
