package org.fenrirex.elio.pack;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrirex.elio.pack.internal.PackCollection;

/**
 * A content pack read from the pack file of a package: its attributes and its collections by id.
 */
public class Pack {

	public String id;
	public String label;
	public String summary;
	public String intent;

	/**
	 * Drawable resource id in the pack's package, 0 for none.
	 */
	public int icon;

	public String packageName;

	/**
	 * Context of the pack's package, whose resources the pack names.
	 */
	public Context context;

	private final Map<String, PackCollection> collections = new LinkedHashMap<String, PackCollection>();

	/**
	 * The first part of the paths "pack/collection/item/resource".
	 */
	public String getName() {
		return id;
	}

	public boolean hasCollection(String id) {
		return collections.containsKey(id);
	}

	public void putCollection(String id, PackCollection collection) {
		collections.put(id, collection);
	}

	public PackCollection getCollection(String id) {
		return collections.get(id);
	}
}
