package org.fenrirex.elio.pack;

import android.content.Context;

/**
 * A pack resource once its refs are followed: the item that holds it and the image it names.
 */
public class PackDescriptor {

	/**
	 * Path "pack/collection/item" of the item that holds the resource.
	 */
	public final String packPath;

	/**
	 * Context of the pack's package, where the image is.
	 */
	public final Context location;

	private final String imagePath;

	public PackDescriptor(String packPath, String imagePath, Context location) {
		this.packPath = packPath;
		this.imagePath = imagePath;
		this.location = location;
	}

	/**
	 * The resource's value, such as "@drawable/red".
	 */
	public String getImagePath() {
		return imagePath;
	}
}
