package org.fenrirex.neon.ui.gallery;

/**
 * The choice of a pack gallery: the chosen path and its position in the grid, -1 for none.
 */
public class SelectionState {

	public String path;

	public int index = -1;
}
