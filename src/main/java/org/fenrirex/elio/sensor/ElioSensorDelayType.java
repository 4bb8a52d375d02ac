/*
 * Names two Android sensor poll rates, each carrying its SensorManager delay constant.
 */
package org.fenrirex.elio.sensor;

import android.hardware.SensorManager;

/**
 * Poll frequencies for sensor data
 */
public enum ElioSensorDelayType {

	DELAY_GAME(SensorManager.SENSOR_DELAY_GAME), 
	DELAY_UI(SensorManager.SENSOR_DELAY_UI);

	/**
	 * ElioSensorManager.registerAll passes this as the rate argument of registerListener.
	 */
	public final int value;

	private ElioSensorDelayType(int value) {
		this.value = value;
	}
}
