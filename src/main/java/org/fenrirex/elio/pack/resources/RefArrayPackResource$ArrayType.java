package org.fenrirex.elio.pack.resources;

/**
 * What the entries of a refarray stand for.
 */
public enum RefArrayPackResource$ArrayType {
	ITEM, RESOURCE
}
