package org.fenrirex.elio.sensor;

/**
 * Poll frequency used when ElioSensorManager registers its sensors.
 */
public class SensorDelayConfig {

	public ElioSensorDelayType type = ElioSensorDelayType.DELAY_UI;
}
