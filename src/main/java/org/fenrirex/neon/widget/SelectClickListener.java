/*
 * On Select, starts the system gallery picker through ActivityLauncher, registered as the result
 * listener under SELECT_IMAGE_INTENT. When an image comes back, its path is stored in the
 * preference and a copy decoded for size by size is shown. The file name and the dimensions text
 * are then shown below it.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import org.fenrirex.elio.android.ActivityLauncher;
import org.fenrirex.elio.android.LaunchableActivity;
import org.fenrirex.elio.graphic.BitmapLoader;

/**
 * Select of the image picker's dialog: opens the system's image picker, and shows the picked image
 * as the choice.
 */
public class SelectClickListener implements View.OnClickListener, ActivityLauncher.ResultListener {

	private final ImagePickerPreference preference;
	private final int size;

	public SelectClickListener(ImagePickerPreference preference, int size) {
		this.preference = preference;
		this.size = size;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The preference's context must be a LaunchableActivity, or this cast fails.
		ActivityLauncher.launch((LaunchableActivity) preference.getContext(), intent, ImagePickerPreference.SELECT_IMAGE_INTENT, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result without data, leaves the current choice unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String fileName = ImagePickerPreference.getRealPathFromUri((Activity) preference.getContext(), data.getData());
			preference.fileName = fileName;

			Rect boundaries = new Rect();
			preference.imageView.setImageBitmap(BitmapLoader.decodeScaled(fileName, size, size, boundaries));
			// Example: /sdcard/DCIM/a.jpg gives a.jpg; a path with no separator is kept whole,
			// since lastIndexOf returns -1 and the substring starts at 0.
			preference.imageName.setText(fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1));
			preference.imageName.setVisibility(View.VISIBLE);
			preference.imageInfo.setText(boundaries.width() + " x " + boundaries.height());
			preference.imageInfo.setVisibility(View.VISIBLE);
		}
	}
}
