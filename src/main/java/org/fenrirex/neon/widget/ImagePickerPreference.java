/*
 * Dialog preference whose stored value is the path of an image file. The row's widget shows that
 * image cropped to center; the dialog shows it in a square as wide as the screen's shorter side,
 * with the file name and decoded size, plus select and discard buttons whose listeners receive
 * this preference. The fileName field is the working value: a positive close persists it and
 * redraws the widget, and any other close reloads it from storage. When the preference is not
 * persistent, fileName is carried through SavedState across recreation.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.graphic.BitmapLoader;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.neon.R;
import org.fenrirex.neon.NeonDialogPreference;
import org.fenrirex.neon.imagepicker.internal.ImagePickerPreferenceWidgetView;

public class ImagePickerPreference extends NeonDialogPreference implements ElioPreference {
	public static final int SELECT_IMAGE_INTENT = 99;

	/**
	 * Working path; null, or a string without a path separator, counts as no image in the dialog.
	 */
	String fileName;
	ImagePickerPreferenceWidgetView widgetView;
	ImageView imageView;
	TextView imageName;
	TextView imageInfo;
	ImageButton btnSelect;
	ImageButton btnDiscard;

	public ImagePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setWidgetLayoutResource(R.layout.imagepicker_preference);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		widgetView = view.findViewById(R.id.imagepicker_pref_widget_kotak);
		
		// Any exception from loading, such as an unreadable file, is swallowed so binding still
		// completes.
		if ( widgetView != null && fileName != null )
			try {
				widgetView.loadImage(fileName, ScalePositionType.CROP_CENTER);
			} catch (Exception e) {
			}
	}

	@Override
	protected View onCreateDialogView() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		View layout = inflater.inflate(R.layout.imagepicker_dialog, null);
		
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		int screenWidth =  metrics.widthPixels;  
		int screenHeight = metrics.heightPixels;
		// The square edge is the shorter screen side, for example 1080 x 1920 pixels gives 1080.
		int imageSize = screenWidth > screenHeight ? screenHeight : screenWidth;

		imageView = layout.findViewById(R.id.imagePicker_imageView);
		imageName = layout.findViewById(R.id.imagePicker_imageName);
		imageInfo = layout.findViewById(R.id.imagePicker_imageInfo);
		
		btnSelect = layout.findViewById(R.id.imagePicker_button_select);
		btnDiscard = layout.findViewById(R.id.imagePicker_button_discard);
		
		// The image view is resized to that square before the dialog is shown.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    layoutParams.width = imageSize;
    layoutParams.height = imageSize;
    
    this.imageView.setLayoutParams(layoutParams);
    this.imageView.invalidate();
    
		// The path needs at least one separator; an empty string, the restored default, or a bare
		// name takes the else branch with name and info hidden.
		if ( fileName != null && fileName.lastIndexOf(File.separatorChar) != -1 ) {
	    Rect boundaries = new Rect();
		
			// decodeScaled fills boundaries, whose width and height are then shown, for example as
			// '1024 x 768'.
			Bitmap bitmap = BitmapLoader.decodeScaled(fileName, imageSize, imageSize, boundaries);
			imageView.setImageBitmap(bitmap);
			// Text after the last separator is the file name, so /sdcard/a/pic.png shows pic.png.
			imageName.setText(fileName.substring(fileName.lastIndexOf(File.separatorChar)+1));
			imageName.setVisibility(View.VISIBLE);
			imageInfo.setText(boundaries.width() + " x " + boundaries.height());
			imageInfo.setVisibility(View.VISIBLE);
			
			btnSelect.setOnClickListener(new SelectClickListener(this, imageSize));
		} else {
			imageName.setText("");
			imageName.setVisibility(View.GONE);
			imageInfo.setText("");
			imageInfo.setVisibility(View.GONE);
			
			btnSelect.setOnClickListener(new SelectClickListener(this, imageSize));
		}
		
		// The discard listener is set in both cases, so the button works with or without an image.
		btnDiscard.setOnClickListener(new DiscardClickListener(this));

		return layout;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// super is not called; only a positive result persists and redraws, and any other gives
		// back the stored choice.
		if ( positiveResult ) {
			// persistString stores the value only when the preference is persistent; the field
			// still holds it either way.
			persistString(fileName);
			
			if ( widgetView != null )
        widgetView.loadImage(fileName, ScalePositionType.CROP_CENTER);
			
			// notifyChanged makes the hosting list rebind the row.
			notifyChanged();
		} else
			fileName = getPersistedString(null);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as a string path.
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// With nothing stored the restored value is an empty string, not null.
			fileName = getPersistedString("");
		} else {
			// The cast assumes the XML default is a String or absent.
			fileName = (String)defaultValue;
			persistString(fileName);
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		
		// A persistent value is already in storage, so only the base state is saved.
		if (isPersistent()) {
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.fileName = fileName;
		
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// An exact class check; any other state, including the plain base state saved when
		// persistent, goes to super unchanged.
		if (!state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		
		fileName = myState.fileName;
		
		// Rebinds the row so the widget shows the restored path.
		notifyChanged();
	}

	/**
	 * Parcel order is base state first, then fileName; the reading constructor and writeToParcel
	 * must keep the same order.
	 */
	static class SavedState extends BaseSavedState {
		String fileName;

		public SavedState(Parcel source) {
			super(source);
			
			fileName = source.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			
			dest.writeString(fileName);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Parcelable lookup finds this static CREATOR field by name to rebuild instances from a
		 * parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}
	
	/**
	 * Queries the media store DATA column for the uri and returns its value from the first row; a
	 * uri without that column throws from getColumnIndexOrThrow, and an empty result fails at
	 * getString. managedQuery leaves the cursor's lifecycle to the activity.
	 */
	public static String getRealPathFromUri(Activity activity, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		
		int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		
		return cursor.getString(idx);
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {
	}
}
