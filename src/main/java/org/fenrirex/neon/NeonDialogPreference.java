/*
 * Abstract DialogPreference base for the library's dialog preferences; its constructor only hands
 * the context and XML attributes to DialogPreference.
 */
package org.fenrirex.neon;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Base of the library's dialog preferences.
 */
public abstract class NeonDialogPreference extends DialogPreference {

	public NeonDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
