/*
 * Clears the image picker's choice when Discard is tapped. It empties the stored file name and
 * removes the preview, then empties and hides the name and size texts that SelectClickListener
 * fills and shows.
 */
package org.fenrirex.neon.widget;

import android.view.View;

/**
 * Discard of the image picker's dialog: clears the choice.
 */
public class DiscardClickListener implements View.OnClickListener {

	private final ImagePickerPreference preference;

	public DiscardClickListener(ImagePickerPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View view) {
		preference.fileName = "";
		preference.imageView.setImageBitmap(null);
		preference.imageName.setText("");
		preference.imageName.setVisibility(View.GONE);
		preference.imageInfo.setText("");
		preference.imageInfo.setVisibility(View.GONE);
	}
}
