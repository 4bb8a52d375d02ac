/*
 * Subclass of NeonImageView with only the constructor taking a context and attribute set, the form
 * a layout inflater calls from XML.
 */
package org.fenrirex.neon.seekbar.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class SeekBarPreferenceWidgetView extends NeonImageView {
  public SeekBarPreferenceWidgetView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
