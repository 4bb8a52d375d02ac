package org.fenrirex.elio.pack;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrirex.elio.pack.internal.PackCollection;

/**
 * An item of a pack collection with its resources by id.
 */
public class PackItem {

	public String id;
	public String label;
	public String summary;
	public boolean licenseRequired;
	public PackCollection collection;

	private final Map<String, PackResource> resources = new LinkedHashMap<String, PackResource>();

	/**
	 * A resource with the id of one already held replaces it.
	 */
	public void addResource(PackResource resource) {
		resources.put(resource.id, resource);
	}

	public PackResource getResource(String id) {
		return resources.get(id);
	}

	public Iterable<PackResource> getResources() {
		return resources.values();
	}

	public String getName() {
		return id;
	}

	/**
	 * The item's path, "pack/collection/item".
	 */
	public String getPackPath() {
		return collection.pack.getName() + "/" + collection.id + "/" + id;
	}
}
