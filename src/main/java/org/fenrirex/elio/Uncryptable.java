package org.fenrirex.elio;

/**
 * Marker for classes whose names must stay readable in a build, such as the logger whose tags
 * come from class names.
 */
public interface Uncryptable {
}
