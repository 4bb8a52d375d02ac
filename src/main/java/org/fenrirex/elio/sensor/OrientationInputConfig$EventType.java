package org.fenrirex.elio.sensor;

/**
 * Which orientation events a CompassInputListener receives.
 */
public enum OrientationInputConfig$EventType {
	NOTIFY_CHANGES
}
