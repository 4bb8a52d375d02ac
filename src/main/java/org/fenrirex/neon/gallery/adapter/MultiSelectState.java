package org.fenrirex.neon.gallery.adapter;

import java.util.HashSet;
import java.util.Set;

/**
 * The stored choice of a multi pack gallery: its keys, and the first one, whose image the widget
 * shows.
 */
public class MultiSelectState {

	public String first;

	public Set<String> items = new HashSet<String>();
}
