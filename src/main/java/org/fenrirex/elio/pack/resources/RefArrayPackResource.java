package org.fenrirex.elio.pack.resources;

import java.util.ArrayList;
import java.util.List;

import org.fenrirex.elio.pack.PackResource;

/**
 * An ordered list of item paths.
 */
public class RefArrayPackResource extends PackResource {

	public ArrayType type;

	public final List<String> refs = new ArrayList<String>();

	public RefArrayPackResource(ArrayType type) {
		this.type = type;
	}

	/**
	 * What the entries of a refarray stand for.
	 */
	public enum ArrayType {
		ITEM, RESOURCE
	}
}
