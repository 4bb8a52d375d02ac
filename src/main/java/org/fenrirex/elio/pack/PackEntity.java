package org.fenrirex.elio.pack;

/**
 * A pack path "pack/collection/item/resource" split into its parts; parts beyond the fourth are
 * ignored.
 */
public class PackEntity {

	public String pack;
	public String collection;
	public String item;
	public String resourceName;

	public PackEntity(String path) {
		String[] parts = path.split("/");
		pack = parts[0];
		collection = parts.length > 1 ? parts[1] : null;
		item = parts.length > 2 ? parts[2] : null;
		resourceName = parts.length > 3 ? parts[3] : null;
	}

	/**
	 * The path of the parts that are set.
	 */
	public String getPath() {
		return resourceName == null ? format(PackEntityType.ITEM) : format(PackEntityType.RESOURCE);
	}

	/**
	 * The key stored for a selection: the item's path, or the item's path and the resource.
	 */
	public String format(PackEntityType type) {
		StringBuilder key = new StringBuilder(pack);
		for (String part : new String[] {collection, item, type == PackEntityType.RESOURCE ? resourceName : null}) {
			if (part != null) {
				key.append('/').append(part);
			}
		}
		return key.toString();
	}

	public boolean isInCollection(String collection) {
		return collection != null && collection.equals(this.collection);
	}

	@Override
	public String toString() {
		return getPath();
	}
}
