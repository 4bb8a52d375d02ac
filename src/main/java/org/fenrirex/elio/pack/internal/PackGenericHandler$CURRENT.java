package org.fenrirex.elio.pack.internal;

/**
 * The element of the pack file that PackGenericHandler is in.
 */
public enum PackGenericHandler$CURRENT {
	PACK, COLLECTION, ITEM, RESOURCE, ARRAY
}
