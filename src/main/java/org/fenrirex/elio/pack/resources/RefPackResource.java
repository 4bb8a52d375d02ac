package org.fenrirex.elio.pack.resources;

import org.fenrirex.elio.pack.PackResource;

/**
 * A resource held by another item: the resource of the same id in the item at path
 * "pack/collection/item".
 */
public class RefPackResource extends PackResource {

	public final String path;

	public RefPackResource(String path) {
		this.path = path;
	}
}
