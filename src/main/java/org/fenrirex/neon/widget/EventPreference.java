/*
 * Preference driven by plain XML attributes: onClick, onLongClick, image and refreshActivity are
 * read once in the constructor, and missing ones get defaults. On bind it finds the widget image
 * view and loads the icon into it. A click dispatches the onClick action string through
 * ElioActionDispatcher, then calls the optional EventListener, then by default relaunches the
 * hosting activity with its own intent. Exceptions from these steps are printed, not thrown.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import org.fenrirex.elio.action.ElioActionDispatcher;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.neon.R;
import org.fenrirex.neon.event.internal.EventListener;
import org.fenrirex.neon.event.internal.EventPreferenceWidgetView;

public class EventPreference extends Preference implements View.OnLongClickListener, ElioPreference {
	protected EventPreferenceWidgetView widgetView;
	protected String imageId;
	protected String onClickEvent;
	protected String onLongClickEvent;
	/**
	 * When true, the default, a click relaunches the hosting activity with its own intent and
	 * finishes the current instance.
	 */
	protected boolean refreshActivity;
	
	/**
	 * Optional callback set from code; null means none, and it runs after the onClick action.
	 */
	protected EventListener eventListener;

	public EventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}

	public EventPreference(Context context, AttributeSet attributes) {
		super(context, attributes);
		
		setWidgetLayoutResource(R.layout.event_preference);
		
		// A null namespace means these are read as plain attribute names, not ones under the
		// android namespace.
		onClickEvent = attributes.getAttributeValue(null, "onClick");
		onLongClickEvent = attributes.getAttributeValue(null, "onLongClick");
		imageId = attributes.getAttributeValue(null, "image");

		// Defaults keep later code free of null checks: the icon falls back to drawable/refresh,
		// and an empty event string means no action is dispatched.
		imageId = imageId == null ? "drawable/refresh" : imageId;
		onClickEvent = onClickEvent == null ? "" : onClickEvent;
		onLongClickEvent = onLongClickEvent == null ? "" : onLongClickEvent;
		
		this.refreshActivity = attributes.getAttributeBooleanValue(null, "refreshActivity", true);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// widgetView exists only after binding; setImage dereferences it.
		widgetView = view.findViewById(R.id.event_pref_widget_kotak);
		
		Context context = getContext();

		// setImage ignores ids that are not positive, so an image name that does not resolve to a
		// positive id leaves the widget unchanged.
		setImage(DisplayUtils.getResourceId(context, imageId));
	}

	@Override
	protected void onClick() {
		super.onClick();
		
		try {
			// Order is action, then listener, then refresh; an exception in any step skips the
			// steps after it.
			if ( onClickEvent.length() > 0 )
				ElioActionDispatcher.getInstance().execute(onClickEvent);
			
			if ( eventListener != null )
				eventListener.onEvent();
			
			if ( this.refreshActivity ) {
				// The cast requires the preference to live in an Activity; otherwise it throws and
				// is caught below.
				Activity activity = (Activity)getContext();
				
				// Starting the same intent and finishing this instance rebuilds the screen, so
				// preferences are read again from scratch.
				activity.startActivity(activity.getIntent());
				activity.finish();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		  }
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			if ( onLongClickEvent.length() > 0 )
				ElioActionDispatcher.getInstance().execute(onLongClickEvent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returning false leaves the long click unconsumed, so the view's default handling still
		// runs.
		return false;
	}
	
	/**
	 * Must only run after onBindView has set widgetView, as this dereferences it.
	 */
	private void setImage(int drawableResId) {
		if ( drawableResId > 0 )
			widgetView.loadImage(getContext(), drawableResId, ScalePositionType.CROP_CENTER);
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {
	}
}
