package org.fenrirex.neon.event.internal;

/**
 * Told by EventPreference when it is clicked.
 */
public interface EventListener {

	public void onEvent();
}
