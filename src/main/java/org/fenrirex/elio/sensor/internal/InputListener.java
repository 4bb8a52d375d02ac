package org.fenrirex.elio.sensor.internal;

/**
 * Base of the listeners that receive processed input, such as CompassInputListener.
 */
public interface InputListener {
}
