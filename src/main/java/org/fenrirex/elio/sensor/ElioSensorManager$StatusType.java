package org.fenrirex.elio.sensor;

/**
 * Whether ElioSensorManager has registered its listeners.
 */
public enum ElioSensorManager$StatusType {
	STOPPED, STARTED
}
