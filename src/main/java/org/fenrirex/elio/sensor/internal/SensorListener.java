package org.fenrirex.elio.sensor.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * Receives the events of the sensor types it names from ElioSensorManager.
 */
public interface SensorListener {

	public Iterable<Integer> getSensorTypes();

	public void onSensorChanged(SensorEvent event);

	public void onAccuracyChanged(Sensor sensor, int accuracy);
}
