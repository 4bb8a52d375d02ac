package org.fenrirex.neon.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import org.fenrirex.elio.graphic.BitmapLoader;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.pack.PackDescriptor;
import org.fenrirex.elio.pack.PackItem;
import org.fenrirex.elio.pack.PackManager;
import org.fenrirex.elio.util.DisplayUtils;

/**
 * Loads the images of a pack gallery's cells in the background, and redraws the grid as each one
 * comes.
 */
public class PackImageLoader extends AsyncTask<Void, Integer, Void> {

	private PackGalleryAdapter adapter;
	private List<GalleryImageItem> cells;
	private List<WeakReference<PackItem>> items;
	private String image;
	private String imageOnLeft;
	private boolean showLeftSmallImage;
	private int thumbSize;
	private int imageSize;
	private float imageRatio;
	private ScalePositionType imageStyle;
	private String lockColor;

	/**
	 * @param cells The cells, one for each item at the same index.
	 * @param image The item resource of the thumbnail, thumbSize wide and imageRatio times as high.
	 * @param imageOnLeft The item resource of the small image, half of imageSize square.
	 * @param hasToLock Whether items that require a licence are locked; the cells already say which
	 *            are, and those are veiled in lockColor.
	 */
	public void setup(Context context, String key, PackGalleryAdapter adapter, List<GalleryImageItem> cells,
			List<WeakReference<PackItem>> items, String image, String imageOnLeft, boolean showLeftSmallImage,
			int thumbSize, int imageSize, float imageRatio, ScalePositionType imageStyle, boolean hasToLock, String lockColor) {
		this.adapter = adapter;
		this.cells = cells;
		this.items = items;
		this.image = image;
		this.imageOnLeft = imageOnLeft;
		this.showLeftSmallImage = showLeftSmallImage;
		this.thumbSize = thumbSize;
		this.imageSize = imageSize;
		this.imageRatio = imageRatio;
		this.imageStyle = imageStyle;
		this.lockColor = lockColor;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 0; i < items.size() && !isCancelled(); i++) {
			PackItem item = items.get(i).get();
			GalleryImageItem cell = cells.get(i);
			if (item != null) {
				cell.thumbnail = load(item, image, thumbSize, (int) (thumbSize * imageRatio));
				if (cell.thumbnail != null && cell.locked) {
					new Canvas(cell.thumbnail).drawColor(Color.parseColor(lockColor));
				}
				if (showLeftSmallImage) {
					cell.smallImage = load(item, imageOnLeft, imageSize / 2, imageSize / 2);
				}
				publishProgress(i);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		adapter.notifyDataSetChanged();
	}

	private Bitmap load(PackItem item, String resource, int width, int height) {
		PackDescriptor descriptor = PackManager.getInstance().findDescriptor(item.getPackPath() + "/" + resource);
		if (descriptor == null) {
			return null;
		}
		Bitmap source = BitmapFactory.decodeResource(descriptor.location.getResources(),
				DisplayUtils.getResourceId(descriptor.location, descriptor.getImagePath()));
		return source == null ? null : BitmapLoader.scale(source, width, height, imageStyle);
	}
}
