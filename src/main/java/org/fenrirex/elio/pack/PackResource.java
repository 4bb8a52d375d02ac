package org.fenrirex.elio.pack;

/**
 * A resource of a pack item: its id and its value as the pack file gives it, such as
 * "@drawable/red".
 */
public class PackResource {

	public String id;
	public String value;
}
