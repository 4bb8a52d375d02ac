package org.fenrirex.elio.pack;

/**
 * What a pack path names: an item, or a resource of an item.
 */
public enum PackEntityType {
	ITEM, RESOURCE
}
