/*
 * List preference that pairs each entry with an image, shown in the pick dialog and as a preview
 * in the row's widget. The constructor reads the entryImages string-array attribute and decides
 * from its first item whether the items are single bitmap resource names or comma-separated
 * animation descriptions, then fills bitmapIds or animations. Binding, and closing the dialog with
 * a positive result, map the current value to its entry index and show that entry's image. The
 * dialog gets an ImageListAdapter holding the same images and the selected index.
 */
package org.fenrirex.neon.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.graphic.animation.AnimationManager;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.neon.R;
import org.fenrirex.neon.imagelist.internal.ImageListAdapter;
import org.fenrirex.neon.imagelist.internal.ImageListPreferenceWidgetView;

public class ImageListPreference extends ListPreference implements ElioPreference {
	/**
	 * Null until onBindView; setPreview dereferences it.
	 */
	ImageListPreferenceWidgetView widgetView;
	/**
	 * True for bitmap items; then bitmapIds is filled and animations stays null, otherwise the
	 * reverse.
	 */
	private boolean displayBitmap;
	private int[] bitmapIds = null;
	private AnimationDrawable[] animations = null;
	/**
	 * Entry index of the value at the last bind, or -1 when the value matches no entry.
	 */
	private int imageIndex;
	

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.imagelist_preference);

		//get entryImages list
		String entryImages = attrs.getAttributeValue(null, "entryImages");
		// setPreview indexes the image arrays by entry index, so this array needs at least as many
		// items as there are entries.
		String[] entryImagesArray = context.getResources().getStringArray(DisplayUtils.getResourceId(context, entryImages)); 
		
		// entries containing a comma describe animations instead of single bitmaps
		displayBitmap = true;
		
		// Only the first item is checked, so every item must use the same form; for example
		// 'drawable/a' selects bitmaps while 'spin,drawable/a,drawable/b,integer/t' selects
		// animations, and an empty array selects bitmaps.
		if ( entryImagesArray.length > 0 )
			if ( entryImagesArray[0].contains(",") )
				displayBitmap = false;
		
		if ( displayBitmap ) {
			bitmapIds = new int[ entryImagesArray.length ];
			for (int i=0; i<entryImagesArray.length; ++i) {
				bitmapIds[i] = DisplayUtils.getResourceId(context, entryImagesArray[i]);
			}
		} else {
			animations = new AnimationDrawable[ entryImagesArray.length ];
			for (int i = 0; i < entryImagesArray.length; i++) {
				// Each animation item needs at least four comma-separated tokens: a name, two
				// resource names and a fourth name that is also resolved to a resource id and
				// passed as the duration.
				String[] tokens = entryImagesArray[i].split(",");
				String animationName = tokens[0].trim();
				
				int resourceId0 = DisplayUtils.getResourceId(context, tokens[1].trim());
				int resourceId1 = DisplayUtils.getResourceId(context, tokens[2].trim());
				int duration = DisplayUtils.getResourceId(context, tokens[3].trim());
				
				// load registers the animation under its name and get fetches it back; the ids are
				// passed as the third token's id, then the second's.
				AnimationManager.getInstance().load(context, animationName, resourceId1, resourceId0, duration);
				animations[i] = AnimationManager.getInstance().get(animationName);
			}
		}
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// Only a confirmed choice updates the preview; a cancelled dialog keeps the previous
		// image.
		if ( positiveResult ) {
			int index = this.findIndexOfValue(this.getValue());
			setPreview(index);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		widgetView = view.findViewById(R.id.imagelist_pref_widget_kotak);
		
		// findIndexOfValue returns -1 when the value matches no entry, which setPreview treats as
		// no image.
		imageIndex = this.findIndexOfValue(this.getValue());
		setPreview(this.imageIndex);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The adapter gets the current selection index, -1 if none, and whichever image array
		// matches displayBitmap.
		int index = this.findIndexOfValue(this.getValue());
		ListAdapter listAdapter = !displayBitmap ?
				new ImageListAdapter(this.getContext(), R.layout.imagelist_item, getEntries(), animations, index)
				:
				new ImageListAdapter(this.getContext(), R.layout.imagelist_item, getEntries(), bitmapIds, index);
		
		// Passing this preference as the click listener routes row taps to its dialog click
		// handling.
		builder.setAdapter(listAdapter, this);

		super.onPrepareDialogBuilder(builder);
	}
	
	private void setPreview(int index) {
		// A negative index, meaning the value is not among the entries, leaves the widget as it
		// is.
		if ( index >= 0 )
			if ( !this.displayBitmap ) {
				// Animations are turned into a drawable by AnimationManager; bitmaps are loaded by
				// resource id and cropped to center.
				widgetView.setImage(AnimationManager.getInstance().toDrawable(animations[index]));
			} else {
				widgetView.loadImage(this.getContext(), bitmapIds[index], ScalePositionType.CROP_CENTER);
			}
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {
	}
}
