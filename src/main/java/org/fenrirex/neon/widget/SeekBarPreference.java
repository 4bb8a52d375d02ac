/*
 * Lets the user pick an integer between a minimum and a maximum from the XML attributes, using a
 * seek bar in a dialog. The seek bar works on the offset from minValue, from 0 to maxValue minus
 * minValue, and the shared field value holds that offset. onCreateDialogView seeds it from the
 * stored int, onProgressChanged snaps it to the step, and onClick stores it with minValue added
 * back. The row shows the stored value with its units beside one of six images.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.neon.R;
import org.fenrirex.neon.seekbar.internal.SeekBarPreferenceWidgetView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, ElioPreference {
    private SeekBar seekbar;
    private TextView seekbar_preference_value;
	private TextView seekbar_dialog_valueText;
    private SeekBarPreferenceWidgetView seekbar_preference_image;

	private int[] imageArray = {R.drawable.seekbar_0, R.drawable.seekbar_20, R.drawable.seekbar_40, R.drawable.seekbar_60, R.drawable.seekbar_80,  R.drawable.seekbar_100};
	private int minValue;
    private int maxValue;
    private String unitsLeft;
    private String unitsRight;
    private int stepSize;
	private int value = 0;
	
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.seekbar_preference);

		// Attributes are read with no namespace and are all optional; a missing one falls back to
		// the defaults below.
		String minValueStr = attrs.getAttributeValue(null, "min");
		String maxValueStr = attrs.getAttributeValue(null, "max");
		String stepSizeStr = attrs.getAttributeValue(null, "stepSize");
		unitsLeft = attrs.getAttributeValue(null, "unitsLeft");
		unitsRight = attrs.getAttributeValue(null, "unitsRight");
		
		// A given left unit gets a trailing space, so "$" shows as "$ 5"; the right unit defaults
		// to a percent sign and is added with no space.
		if (unitsLeft==null) unitsLeft= "";
		else unitsLeft += " ";
		if (unitsRight==null) unitsRight = "%";
		
		if (minValueStr == null) minValueStr = "0";
		if (maxValueStr == null) maxValueStr = "100";
		if (stepSizeStr == null) stepSizeStr = "1";
		
		// Integer.valueOf throws NumberFormatException for a non-numeric attribute, so
		// construction fails.
		minValue = Integer.valueOf(minValueStr);
		maxValue = Integer.valueOf(maxValueStr);
		stepSize = Integer.valueOf(stepSizeStr);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		value = this.getPersistedInt(minValue) - minValue;
		seekbar_preference_value = view.findViewById(R.id.seekbar_preference_value);
		seekbar_preference_image = view.findViewById(R.id.seekbar_preference_image);
		setPreview(value + minValue);
	}
	
	protected void setPreview(int value){
		// one image per 20 units, clamped to the available images
		int imageIndex = Math.round(value / 20f);
		if (imageIndex < 0) imageIndex = 0;
		// The index follows the shown value, not the offset: 50 gives 2.5, which rounds to 3 and
		// picks seekbar_60, and anything from 110 up uses the last image.
		if (imageIndex >= imageArray.length) imageIndex = 5;
		seekbar_preference_value.setText(unitsLeft + String.valueOf(value) + unitsRight);
		seekbar_preference_image.setImageResource(imageArray[imageIndex]);
	}
	
	protected int setLimitImageIndex(int value){
		int seekImageIndex = Math.round(value / 20f);
		if (seekImageIndex < 0) seekImageIndex = 0;
		if (seekImageIndex >= imageArray.length) seekImageIndex = 5;
		return seekImageIndex;
	}

	@Override
	protected View onCreateDialogView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.seekbar_dialog, null);
		seekbar_dialog_valueText = view.findViewById(R.id.seekbar_dialog_value);
		value = this.getPersistedInt(minValue) - minValue;
        // A stored value below minValue would give a negative offset, so the offset is raised to
        // 0.
        if (value < 0) value = 0;
		ImageView seekbar_dialog_minValue = view.findViewById(R.id.seekbar_dialog_minValueImage);
		ImageView seekbar_dialog_maxValue = view.findViewById(R.id.seekbar_dialog_maxValueImage);
		seekbar_dialog_minValue.setImageResource(imageArray[setLimitImageIndex(minValue)]);
		seekbar_dialog_maxValue.setImageResource(imageArray[setLimitImageIndex(maxValue)]);
		seekbar_dialog_valueText.setText(String.valueOf(value + minValue) + unitsRight);
		seekbar = view.findViewById(R.id.seekbar_dialog_seekbar);
		seekbar.setMax(maxValue - minValue);
		// The listener is set before setProgress, so a nonzero starting offset also passes through
		// onProgressChanged and is snapped to the step.
		seekbar.setOnSeekBarChangeListener(this);
		seekbar.setKeyProgressIncrement(stepSize);
		seekbar.setProgress(value);
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progress/stepSize is integer division, so the offset is cut down to a whole step before
		// Math.round sees it: progress 14 with step 4 gives 12. A step of 0 or less keeps the raw
		// progress and avoids dividing by zero.
		if (this.stepSize > 0) value = (Math.round(progress/stepSize) * stepSize);
		else value = progress;
		seekbar_dialog_valueText.setText(String.valueOf(value + minValue) + unitsRight);
		// Change listeners get the offset, without minValue added.
		callChangeListener(value);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (this.shouldPersist()) {
				// The stored value is the offset the dialog shows, snapped to the step, plus
				// minValue: progress 27 with step 5 and min 10 stores 35.
				setPreview(value + minValue);
				persistInt(value + minValue);
			}
		}
		super.onClick(dialog, which);
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity preferenceActivity) {}

}
