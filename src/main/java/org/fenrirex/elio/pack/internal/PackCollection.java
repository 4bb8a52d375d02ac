package org.fenrirex.elio.pack.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrirex.elio.pack.Pack;
import org.fenrirex.elio.pack.PackItem;

/**
 * A collection of a pack: its items by id, in file order.
 */
public class PackCollection {

	public String id;
	public Pack pack;

	public final Map<String, PackItem> items = new LinkedHashMap<String, PackItem>();

	public void putItem(String id, PackItem item) {
		items.put(id, item);
	}

	public PackItem getItem(String id) {
		return items.get(id);
	}
}
