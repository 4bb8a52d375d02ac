package org.fenrirex.elio.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;

import org.fenrirex.elio.sensor.internal.SensorListener;

/**
 * Singleton class which provide sensors events listeners and processes them.
 */
public final class ElioSensorManager implements SensorEventListener {

	/**
	 * This set is the source of truth; listenersByType is rebuilt from it on each start.
	 */
	public HashSet<SensorListener> listeners;
	
	public StatusType status;
	
	public SensorManager sensorManager;
	
	public SensorDelayConfig delayConfig;
	
	public boolean sensorsPaused = false;

	public boolean sensorsDisabled = false;
	
	public boolean listening;
	
	public boolean active;
	public SparseArray<ArrayList<SensorListener>> listenersByType;
	/**
	 * Scratch fields reused by both callbacks; they carry nothing from one event to the next.
	 */
	int currentIndex;
	ArrayList<SensorListener> currentListeners;
	
	/**
	 * Default constructor.
	 */
	private ElioSensorManager() {
		super();

		listenersByType = new SparseArray<ArrayList<SensorListener>>();

		listeners = new HashSet<SensorListener>();
		
		status = StatusType.STOPPED;
	}
	
	/**
	 * The singleton instance.
	 */
	private static final ElioSensorManager instance = new ElioSensorManager();
	
	/**
	 * Returns the singleton instance of ElioSensorManager.
	 * @return	The singleton instance.
	 */
	public static ElioSensorManager getInstance() {
		return instance;
	}

	/**
	 * Mark the source of events so they can be forwarded
	 */
	public final void startListening() {
		// This does nothing when already started, and also when no listener is present, in which
		// case status stays unchanged.
		if (status != StatusType.STARTED) {
			
			if (listeners.size() != 0)
			{
				listenersByType.clear();
				for(SensorListener listener : listeners) {
					for(Integer type : listener.getSensorTypes()) {
						// A listener with several sensor types is placed in several lists, and
						// listeners sharing a type share one list.
						if (listenersByType.indexOfKey(type) < 0) {
							listenersByType.append(type, new ArrayList<SensorListener>());
						}
						listenersByType.get(type).add(listener);
					}
				}
				
				// sensorManager and delayConfig must be set before this point, since registerAll
				// uses both.
				status = StatusType.STARTED;
				registerAll();
			}
		}
	}
	
	/**
	 * Forward accuracy changes to the listeners of the sensor's type
	 * @param sensor		The related sensor
	 * @param accuracy		The accuracy value
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Events from sensor types with no listener are ignored.
		currentIndex = listenersByType.indexOfKey(sensor.getType());
		if (currentIndex >= 0) {
			currentListeners = listenersByType.valueAt(currentIndex);
			for(int i = 0; i < currentListeners.size(); i++) {
				currentListeners.get(i).onAccuracyChanged(sensor, accuracy);
			}
		}
	}
	
	/**
	 * Notify all listeners of a registered sensor about sensor events.
	 * @param event		The related sensor event
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		currentIndex = listenersByType.indexOfKey(event.sensor.getType());
		if (currentIndex >= 0) {
			currentListeners = listenersByType.valueAt(currentIndex);
			for(int i = 0; i < currentListeners.size(); i++) {
				currentListeners.get(i).onSensorChanged(event);
			}
		}
	}

	/**
	 * Register a sensor to an EventListener
	 */
	public final void registerAll() {

		for(int i = 0; i < listenersByType.size(); i++) {
			Sensor sensor = sensorManager.getDefaultSensor(listenersByType.keyAt(i));
			sensorManager.registerListener(this, sensor, delayConfig.type.value);
		}
	}

	/**
	 * Unregister all 
	 */
	public final void unregisterAll() {
		// This uses the mapping built at the last start and leaves status unchanged.
		for(int i = 0; i < listenersByType.size(); i++) {
			Sensor sensor = sensorManager.getDefaultSensor(listenersByType.keyAt(i));
			sensorManager.unregisterListener(this, sensor);
		}
	}

	/**
	 * Whether the manager has registered its listeners.
	 */
	public enum StatusType {
		STOPPED, STARTED
	}
}
