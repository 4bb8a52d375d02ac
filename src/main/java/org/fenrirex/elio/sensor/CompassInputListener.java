package org.fenrirex.elio.sensor;

import org.fenrirex.elio.sensor.internal.InputListener;

/**
 * Expose notification API for CompassInput events.
 */
public interface CompassInputListener extends InputListener {

	/**
	 * Provides orientation values
	 * @param azimuth			Device angle on z axis
	 * @param pitch				Vertical angle of the device
	 * @param roll				Horizontal angle of the device
	 * @param azimuthVariation	The delta from the previous azimuth angle
	 * @param pitchVariation	The delta from the previous pitch angle
	 * @param rollVariation		The delta from the previous roll angle 
 	 * @param isMoving  		Boolean signaling if the device is experiencing a movement from its last status
	 */
	public void update(double azimuth, double pitch, double roll, 
						double azimuthVariation, double pitchVariation, double rollVariation,
	                    boolean isMoving);
	
}
