/*
 * Subclass of NeonImageView with only the constructor taking a context and attribute set, the form
 * a layout inflater calls from XML.
 */
package org.fenrirex.neon.information.internal;

import android.content.Context;
import android.util.AttributeSet;

import org.fenrirex.neon.NeonImageView;

public class InformationPreferenceWidgetView extends NeonImageView {
  public InformationPreferenceWidgetView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
