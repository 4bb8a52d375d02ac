package org.fenrirex.elio.pack;

import android.content.Context;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenrirex.elio.pack.internal.PackCollection;
import org.fenrirex.elio.pack.internal.PackGenericHandler;
import org.fenrirex.elio.pack.internal.PackResourceUtils;
import org.fenrirex.elio.pack.resources.RefPackResource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton holding the loaded packs by name.
 */
public final class PackManager {

	private static final PackManager instance = new PackManager();

	/**
	 * When packs were last loaded; null before the first load.
	 */
	public Date lastUpdate;

	private final Map<String, Pack> packs = new LinkedHashMap<String, Pack>();

	private PackManager() {
	}

	public static PackManager getInstance() {
		return instance;
	}

	/**
	 * Loads the pack file of a package, res/xml/pack.xml.
	 */
	public void load(Context context) throws XmlPullParserException, IOException {
		int id = context.getResources().getIdentifier("pack", "xml", context.getPackageName());
		load(context, context.getResources().getXml(id));
	}

	/**
	 * Loads pack files whose resources are in context's package; a pack replaces the loaded one of
	 * the same name. Imports by a whole path are resolved once all of them are read.
	 */
	public void load(Context context, XmlPullParser... packFiles) throws XmlPullParserException, IOException {
		List<Pair<PackItem, String>> imports = new ArrayList<Pair<PackItem, String>>();
		PackGenericHandler handler = new PackGenericHandler();

		for (XmlPullParser parser : packFiles) {
			Pack pack = new Pack();
			pack.context = context;
			pack.packageName = context.getPackageName();
			handler.init(context, pack, imports);

			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					handler.handleStartTag(parser.getName(), new org.fenrirex.elio.pack.internal.PackDescriptor(parser));
				} else if (event == XmlPullParser.END_TAG) {
					handler.handleEndTag(parser.getName());
				}
			}
			packs.put(pack.getName(), pack);
		}

		for (Pair<PackItem, String> entry : imports) {
			PackItem item = findItem(new PackEntity(entry.second));
			if (item != null) {
				PackResourceUtils.importResources(entry.first, item, false);
			}
		}

		// Strictly later than the previous update, so that isUpdatedSince sees every load.
		long now = System.currentTimeMillis();
		lastUpdate = new Date(lastUpdate == null ? now : Math.max(now, lastUpdate.getTime() + 1));
	}

	public boolean isUpdatedSince(Date date) {
		return lastUpdate != null && lastUpdate.after(date);
	}

	/**
	 * The items of a collection across the loaded packs that have the resource image.
	 */
	public List<PackItem> getItems(String collection, String image) {
		List<PackItem> items = new ArrayList<PackItem>();
		for (Pack pack : packs.values()) {
			PackCollection packCollection = pack.getCollection(collection);
			if (packCollection != null) {
				for (PackItem item : packCollection.items.values()) {
					if (findDescriptor(item.getPackPath() + "/" + image) != null) {
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	/**
	 * Looks up "pack/collection/item/resource", following refs to the item that holds the
	 * resource.
	 * 
	 * @return The descriptor, or null when a part of the path is missing or the refs loop.
	 */
	public PackDescriptor findDescriptor(String path) {
		PackEntity entity = new PackEntity(path);
		PackItem item = findItem(entity);
		List<PackItem> visited = new ArrayList<PackItem>();
		while (item != null && !visited.contains(item)) {
			visited.add(item);
			PackResource resource = item.getResource(entity.resourceName);
			if (resource instanceof RefPackResource) {
				item = findItem(new PackEntity(((RefPackResource) resource).path));
			} else if (resource != null) {
				return new PackDescriptor(item.getPackPath(), resource.value, item.collection.pack.context);
			} else {
				return null;
			}
		}
		return null;
	}

	private PackItem findItem(PackEntity entity) {
		Pack pack = packs.get(entity.pack);
		PackCollection collection = pack == null ? null : pack.getCollection(entity.collection);
		return collection == null || entity.item == null ? null : collection.getItem(entity.item);
	}
}
