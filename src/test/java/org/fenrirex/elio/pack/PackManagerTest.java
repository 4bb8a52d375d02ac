/*
 * Exercises PackManager, which parses pack XML into pack, collection and item objects holding
 * resources, then answers queries by collection and resource name. The first test loads the
 * example pack shipped with the app. The second feeds two XML sources through XmlPullParser. It
 * checks parsing rules, local and cross-pack imports, references and descriptor lookup. The
 * manager is a singleton, so state loaded by one test stays visible to the next.
 */
package org.fenrirex.elio.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.fenrirex.elio.pack.resources.RefArrayPackResource;
import org.fenrirex.elio.pack.resources.RefPackResource;
import org.fenrirex.neon.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class PackManagerTest {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * This is a shared singleton, not a fresh instance, so lastUpdate may already hold a value
	 * from an earlier test.
	 */
	private final PackManager manager = PackManager.getInstance();

	private static XmlPullParser parse(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return parser;
	}

	/**
	 * Reduces items to their pack paths, which makes their order easy to assert.
	 */
	private static List<String> paths(List<PackItem> items) {
		List<String> paths = new ArrayList<String>();
		for (PackItem item : items) paths.add(item.getPackPath());
		return paths;
	}

	@Test
	public void theExamplePackLoadsFromItsPackageAndAnswersTheGalleries() throws Exception {
		// With only a context, the manager reads the example pack bundled in the app's own
		// package.
		manager.load(context);

		// Returns the items of collection "colors" that carry a resource named "image", in
		// declaration order. A resource name no item has gives an empty list.
		List<PackItem> items = manager.getItems("colors", "image");
		assertEquals(List.of("example/colors/red", "example/colors/green", "example/colors/gold"), paths(items));
		assertEquals("Red", items.get(0).label);
		assertEquals("Example pack", items.get(0).collection.pack.label);
		assertEquals(R.drawable.pack_red, items.get(0).collection.pack.icon);
		assertFalse(items.get(0).licenseRequired);
		assertTrue(items.get(2).licenseRequired);

		// The argument is an item path plus a resource name. The descriptor keeps the item path
		// apart and exposes the resource value through getImagePath.
		PackDescriptor descriptor = manager.findDescriptor("example/colors/green/image");
		assertEquals("example/colors/green", descriptor.packPath);
		assertEquals("@drawable/pack_green", descriptor.getImagePath());
		assertSame(context, descriptor.location);
		assertTrue(manager.getItems("colors", "none").isEmpty());
	}

	@Test
	public void everyElementKindBuildsTheModel() throws Exception {
		// Covers each element kind. @string labels resolve, a missing @string gives "", and
		// licenseRequired='TRUE' counts as true. Items with an empty or absent id, a repeated
		// collection id and a collection without id are all present so their exclusion can be
		// checked.
		String test = "<pack id='test' label='@string/pack_label' summary='plain' image='@drawable/pack_red'>"
				+ "<collection id='c'>"
				+ "<item id='a' label='@string/pack_item_red' summary='@string/missing' licenseRequired='TRUE'>"
				+ "<resource id='image' value='@drawable/pack_red'/><resource id='extra' value='x'/></item>"
				+ "<item id='b'><ref id='image' item='c/a'/><import item='c/a'/><import item='c/later'/>"
				+ "<refarray id='list' type='item'><ref item='c/a'/><ref item='other/c/z'/></refarray>"
				+ "<refarray id='resources'><ref item='c/a'/></refarray><ref id='after' item='c/later'/></item>"
				+ "<item id=''><resource id='image' value='v'/></item>"
				+ "<item id='later'><resource id='late' value='l'/></item>"
				+ "</collection>"
				+ "<collection id='c'><item id='dup'><resource id='image' value='d'/><ref id='r' item='c/a'/></item></collection>"
				+ "<collection><item><resource id='image' value='n'/></item></collection>"
				+ "</pack>";
		// A second pack with its own intent. Its item imports from the first pack by a full
		// three-segment path.
		String other = "<pack id='other' intent='custom.ACTION'><collection id='c'>"
				+ "<item id='z'><import item='test/c/a'/><resource id='image' value='own'/></item>"
				+ "</collection></pack>";

		// Before any load lastUpdate is null. Date(0) is used then so that the first load still
		// counts as an update.
		Date before = manager.lastUpdate == null ? new Date(0) : manager.lastUpdate;
		manager.load(context, parse(test), parse(other));
		assertTrue(manager.isUpdatedSince(before));
		// isUpdatedSince is strict: a load is not newer than its own timestamp.
		assertFalse(manager.isUpdatedSince(manager.lastUpdate));

		// Only item a has an "extra" resource, so it is the sole match.
		PackItem a = manager.getItems("c", "extra").get(0);
		Pack pack = a.collection.pack;
		assertEquals("Example pack", pack.label);
		assertEquals("plain", pack.summary);
		// The test pack has no intent attribute, so it takes the default activation action.
		assertEquals("org.fenrirex.neon.ACTIVATION", pack.intent);
		assertEquals(R.drawable.pack_red, pack.icon);
		assertEquals("Red", a.label);
		assertEquals("", a.summary);
		assertTrue(a.licenseRequired);

		// the second collection "c", the collection without an id and the items without one stay out of the pack
		assertNull(pack.getCollection("c").getItem("dup"));
		// Keys keep document order: a, b, later. The '' item, the duplicate collection and the
		// id-less collection add nothing.
		assertEquals(List.of("a", "b", "later"), new ArrayList<String>(pack.getCollection("c").items.keySet()));

		PackItem b = pack.getCollection("c").getItem("b");
		// A two-segment ref such as 'c/a' is read relative to its own pack and gets the "test/"
		// prefix.
		assertEquals("test/c/a", ((RefPackResource) b.getResource("image")).path);
		assertEquals("test/c/later", ((RefPackResource) b.getResource("after")).path);
		RefArrayPackResource list = (RefArrayPackResource) b.getResource("list");
		assertEquals(RefArrayPackResource.ArrayType.ITEM, list.type);
		// 'other/c/z' already names a pack, so it is kept as written.
		assertEquals(List.of("test/c/a", "other/c/z"), list.refs);
		// A refarray without a type attribute defaults to RESOURCE.
		assertEquals(RefArrayPackResource.ArrayType.RESOURCE, ((RefArrayPackResource) b.getResource("resources")).type);
		// local imports, even of an item further down, add what b lacks and keep what it has
		assertEquals("x", b.getResource("extra").value);
		assertEquals("l", b.getResource("late").value);
		assertTrue(b.getResource("image") instanceof RefPackResource);

		// an import by a whole path is resolved across packs once both are loaded
		List<PackItem> withImage = manager.getItems("c", "image");
		// Items from test come before those from other. "later" has no image resource and is left
		// out, while z's own image includes it.
		assertEquals(List.of("test/c/a", "test/c/b", "other/c/z"), paths(withImage));
		PackItem z = withImage.get(2);
		assertEquals("other/c/z", z.getPackPath());
		assertEquals("custom.ACTION", z.collection.pack.intent);
		// z imported test/c/a, so it gains "extra" but keeps its own "image".
		assertEquals("x", z.getResource("extra").value);
		assertEquals("own", z.getResource("image").value);

		PackDescriptor descriptor = manager.findDescriptor("test/c/b/image");
		// b's image is a reference to c/a, so the descriptor follows it to that item's path and
		// value.
		assertEquals("test/c/a", descriptor.packPath);
		assertEquals("@drawable/pack_red", descriptor.getImagePath());
		// A missing resource and an unknown collection both yield null rather than an exception.
		assertNull(manager.findDescriptor("test/c/b/missing"));
		assertNull(manager.findDescriptor("test/none/a/image"));
	}

	@Test
	public void packEntityParsesAndFormatsPaths() {
		// Five segments are given but only pack/collection/item/resource are kept, so the trailing
		// "extra" is dropped.
		PackEntity entity = new PackEntity("p/c/i/image/extra");
		assertEquals("p/c/i/image", entity.getPath());
		assertEquals("p/c/i", entity.format(PackEntityType.ITEM));
		assertEquals("p/c/i/image", entity.format(PackEntityType.RESOURCE));
		assertTrue(entity.isInCollection("c"));
		assertFalse(entity.isInCollection("other"));

		PackEntity item = new PackEntity("p/c/i");
		assertEquals("p/c/i", item.getPath());
		// Setting resourceName on an item-level entity makes toString append it as the fourth
		// segment.
		item.resourceName = "thumb";
		assertEquals("p/c/i/thumb", item.toString());
	}
}
