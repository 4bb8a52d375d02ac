/*
 * Parcelable creator for ImagePickerPreference.SavedState. createFromParcel hands the parcel to
 * SavedState's parcel constructor, and newArray returns an array of nulls of the asked size.
 */
package org.fenrirex.neon.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ImagePickerPreference's saved state from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<ImagePickerPreference.SavedState> {

	@Override
	public ImagePickerPreference.SavedState createFromParcel(Parcel source) {
		return new ImagePickerPreference.SavedState(source);
	}

	@Override
	public ImagePickerPreference.SavedState[] newArray(int size) {
		return new ImagePickerPreference.SavedState[size];
	}
}
