package org.fenrirex.elio.sensor;

/**
 * Configuration values for compass feature
 */
public final class OrientationInputConfig {

	/**
	 * Min azimuth angle allowed for the user
	 */
	public double minAzimuth;
	
	/**
	 * Max azimuth angle allowed for the user
	 */
	public double maxAzimuth;
	
	/**
	 * Min pitch angle allowed for the user
	 */
	public double minPitch;
	
	/**
	 * Max pitch angle allowed for the user
	 */
	public double maxPitch;
	
	/**
	 * Min roll angle allowed for the user
	 */
	public double minRoll;
	
	/**
	 * Max roll angle allowed for the user
	 */
	public double maxRoll;
	
	/**
	 * Sensitivity coefficient
	 */
	public double sensitivity = 1;

	/**
	 * The angle range for this compass.
	 * Default is 360
	 */
	public double azimuthRange = 360;
	
	/**
	 * The threshold dead fence in degrees from north
	 */
	public double thresholdX = 20;

	/**
	 * The threshold dead fence in degrees from the horizontal plane
	 */
	public double thresholdY = 20;
	
	/**
	 * The type of events to receive. 
	 */
	public EventType eventType = EventType.NOTIFY_CHANGES;
	
	/**
	 * The minimum time in milliseconds to wait between updates.
	 */
	public long minDelayMillis = 150;
	
	/**
	 * Unless a caller picks another provider, IMPROVED_ORIENTATION_SENSOR1 is used.
	 */
	public ProviderType providerType = ProviderType.IMPROVED_ORIENTATION_SENSOR1;
	
	public enum ProviderType {
		
		ACCELEROMETER_COMPASS,
		
		CALIBRATE_COMPASS,
		
		GRAVITY_COMPASS,
		
		IMPROVED_ORIENTATION_SENSOR1,
		
		IMPROVED_ORIENTATION_SENSOR2,
		
		ROTATION_VECTOR,
	}

	/**
	 * Which orientation events a CompassInputListener receives.
	 */
	public enum EventType {
		NOTIFY_CHANGES
	}
}
