package org.fenrirex.elio.pack.internal;

import android.content.Context;

import org.fenrirex.elio.pack.PackItem;
import org.fenrirex.elio.pack.PackResource;

/**
 * Helpers of PackGenericHandler for item resources.
 */
public final class PackResourceUtils {

	private PackResourceUtils() {
	}

	/**
	 * Creates the resource and adds it to item.
	 */
	public static PackResource createResource(Context context, PackItem item, String id, String value) {
		PackResource resource = new PackResource();
		resource.id = id;
		resource.value = value;
		item.addResource(resource);
		return resource;
	}

	/**
	 * A reference is a path local to a pack, "collection/item".
	 */
	public static boolean isReference(String path) {
		return path != null && path.split("/", -1).length == 2;
	}

	/**
	 * Copies the resources of from into to; unless overwrite is set, those that to already holds
	 * stay.
	 */
	public static void importResources(PackItem to, PackItem from, boolean overwrite) {
		for (PackResource resource : from.getResources()) {
			if (overwrite || to.getResource(resource.id) == null) {
				to.addResource(resource);
			}
		}
	}
}
