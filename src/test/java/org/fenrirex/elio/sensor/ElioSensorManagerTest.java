/*
 * Tests that ElioSensorManager registers itself with Android's SensorManager for the sensor types
 * its listeners ask for. It should then pass each event or accuracy change to the listeners of
 * that type and unregister on request. setUp adds three shadow sensors and resets the singleton's
 * listener list, status, SensorManager and delay config. This matters because the same instance
 * serves every test.
 */
package org.fenrirex.elio.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.fenrirex.elio.sensor.internal.SensorListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ElioSensorManagerTest {

	/**
	 * Records each callback as text so that both the order of delivery and which listener got what
	 * can be asserted.
	 */
	static class RecordingListener implements SensorListener {
		final List<Integer> types;
		final List<String> received = new ArrayList<String>();

		RecordingListener(Integer... types) {
			this.types = List.of(types);
		}

		@Override
		public Iterable<Integer> getSensorTypes() {
			return types;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			received.add("event " + event.sensor.getType());
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			received.add("accuracy " + sensor.getType() + " " + accuracy);
		}
	}

	/**
	 * The singleton outlives each test, which is why setUp overwrites its fields rather than
	 * relying on a new object.
	 */
	private final ElioSensorManager manager = ElioSensorManager.getInstance();
	private SensorManager sensorManager;
	private ShadowSensorManager shadow;
	private Sensor accelerometer, magnetometer, gyroscope;

	@Before
	public void setUp() {
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadow = shadowOf(sensorManager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadow.addSensor(accelerometer);
		shadow.addSensor(magnetometer);
		shadow.addSensor(gyroscope);

		manager.listeners.clear();
		// Resetting to STOPPED matters: a STARTED status left by an earlier test could make
		// startListening behave differently.
		manager.status = ElioSensorManager.StatusType.STOPPED;
		manager.sensorManager = sensorManager;
		manager.delayConfig = new SensorDelayConfig();
		manager.delayConfig.type = ElioSensorDelayType.DELAY_GAME;
	}

	private SensorEvent event(Sensor sensor) {
		return SensorEventBuilder.newBuilder(sensor, new float[3]).build();
	}

	@Test
	public void eventsReachTheListenersOfTheirTypeUntilUnregistered() {
		RecordingListener compass = new RecordingListener(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
		RecordingListener tilt = new RecordingListener(Sensor.TYPE_ACCELEROMETER);
		manager.listeners.add(compass);
		manager.listeners.add(tilt);

		// Registers the manager once for each type any listener asks for. Here that is the union
		// {accelerometer, magnetic field}.
		manager.startListening();

		assertEquals(ElioSensorManager.StatusType.STARTED, manager.status);
		assertTrue(shadow.hasListener(manager, accelerometer));
		assertTrue(shadow.hasListener(manager, magnetometer));
		// No listener asks for the gyroscope, so it is never registered.
		assertFalse(shadow.hasListener(manager, gyroscope));

		shadow.sendSensorEventToListeners(event(accelerometer));
		shadow.sendSensorEventToListeners(event(magnetometer));
		// Called directly, as the platform would call it, to check that accuracy changes are
		// routed by sensor type too.
		manager.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		// A gyroscope event delivered by hand reaches no listener, because none lists that type.
		manager.onSensorChanged(event(gyroscope));

		// The numbers are Android constants: 1 is TYPE_ACCELEROMETER, 2 is TYPE_MAGNETIC_FIELD and
		// 3 is SENSOR_STATUS_ACCURACY_HIGH. compass sees all three callbacks, tilt only the
		// accelerometer event.
		assertEquals(List.of("event 1", "event 2", "accuracy 2 3"), compass.received);
		assertEquals(List.of("event 1"), tilt.received);

		manager.unregisterAll();
		assertFalse(shadow.hasListener(manager, accelerometer));
		assertFalse(shadow.hasListener(manager, magnetometer));
	}

	@Test
	public void startingWithoutListenersStaysStopped() {
		// With no listeners there is nothing to register, so the status stays STOPPED.
		manager.startListening();
		assertEquals(ElioSensorManager.StatusType.STOPPED, manager.status);
		assertFalse(shadow.hasListener(manager));
	}
}
