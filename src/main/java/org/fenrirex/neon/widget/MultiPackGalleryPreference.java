/*
 * A dialog preference for picking several pack items from an image grid. The selection is stored
 * as one string whose keys are joined by ";##@@;". onBindView reads that string into multiSelect
 * and shows the first selection's image and the selection count. onCreateDialogView sizes the grid
 * columns. It reloads items from PackManager only when PackManager has changed, marks the stored
 * selections and starts a background image loader. A positive click writes the grid's selections
 * back and refreshes the preview, and onActivityStop cancels a loader that is still running.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.license.AppFeatureChecker;
import org.fenrirex.elio.logger.ElioLogger;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.pack.PackDescriptor;
import org.fenrirex.elio.pack.PackEntity;
import org.fenrirex.elio.pack.PackEntityType;
import org.fenrirex.elio.pack.PackItem;
import org.fenrirex.elio.pack.PackManager;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.elio.util.ScreenUtils;
import org.fenrirex.elio.util.StringUtils;
import org.fenrirex.neon.R;
import org.fenrirex.neon.NeonDialogPreference;
import org.fenrirex.neon.base.AttributeUtils;
import org.fenrirex.neon.base.NeonDialogPreferenceWidgetView;
import org.fenrirex.neon.gallery.adapter.MultiSelectState;
import org.fenrirex.neon.ui.gallery.GalleryImageItem;
import org.fenrirex.neon.ui.gallery.PackGalleryAdapter;
import org.fenrirex.neon.ui.gallery.PackGalleryItems;
import org.fenrirex.neon.ui.gallery.PackImageLoader;

public class MultiPackGalleryPreference extends NeonDialogPreference implements
		ElioPreference {

	/**
	 * Stays null until the first dialog is built, so that first build always loads items. After
	 * that it holds PackManager.lastUpdate from the most recent load.
	 */
	private Date lastCheckOfPackManager = null;
	private TextView text;
	GridView gridView = null;
	private MultiSelectState multiSelect;
	private NeonDialogPreferenceWidgetView widgetView;

	private String collection = "";
	private String image;
	private String resource = "";
	private int imageSize;
	private float imageRatio;
	private ScalePositionType imageStyle;
	private ScalePositionType imagePreviewStyle;

	private boolean showLeftSmallImage = false;
	boolean showLabel = false;
	private boolean showPackLabel;

	private String resourceImageOnLeft;

	private TypeSelection selectType;
	
	private final boolean hasToLock;
	private String lockColor;

	public MultiPackGalleryPreference(final Context context, AttributeSet attrs) {
		super(context, attrs);

		image = attrs.getAttributeValue(null, "image");
		// These parses throw on bad input. A non-numeric size or ratio gives
		// NumberFormatException, and an unknown style name gives IllegalArgumentException from
		// valueOf.
		imageSize = Integer.parseInt(AttributeUtils.getValue(attrs, "imageSize", "72"));
		imageRatio = Float.parseFloat(AttributeUtils.getValue(attrs, "imageRatio", "1"));
		imageStyle = ScalePositionType.valueOf(AttributeUtils.getValue(attrs, "imageStyle", ScalePositionType.FIT_WIDTH_CENTER.toString()));
		imagePreviewStyle = ScalePositionType.valueOf(AttributeUtils.getValue(attrs, "imagePreviewStyle", ScalePositionType.CROP_CENTER.toString()));

		collection = attrs.getAttributeValue(null, "collection");
		resource = attrs.getAttributeValue(null, "resource");
		// When the "resource" attribute is missing, the "image" attribute is used instead.
		resource = (resource != null) ? resource : image;

		showLabel = "true".equals(StringUtils.orDefault(attrs.getAttributeValue(null, "showLabel"), "true"));
		showPackLabel = "true".equals(StringUtils.orDefault(attrs.getAttributeValue(null, "showPackLabel"), "true"));
		// The pack label is shown only when labels are shown at all.
		showPackLabel = showLabel && showPackLabel;

		resourceImageOnLeft = attrs.getAttributeValue(null, "imageOnLeft");
		if (resourceImageOnLeft != null) {
			showLeftSmallImage = true;
		}

		String selectionType = attrs.getAttributeValue(null, "selectType");
		// Any value other than "resource", or no value, keeps ITEM. RESOURCE_VALUE is never chosen
		// here.
		selectType = TypeSelection.ITEM; 
		if ("resource".equals(selectionType)) {
			selectType = TypeSelection.RESOURCE;
		}
		
		// Checked once, when the preference is created.
		hasToLock = !AppFeatureChecker.getInstance().isUnlocked(context);
		lockColor = StringUtils.orDefault(attrs.getAttributeValue(null, "lockColor"), PackGalleryPreference.LOCK_COLOR_DEFAULT);

		setWidgetLayoutResource(R.layout.multipackgallery_preference);
		listItems = new ArrayList<WeakReference<PackItem>>();
		imageItemList = new ArrayList<GalleryImageItem>();
		async = null;
	}

	/**
	 * Splits the stored string into a set of trimmed, non-blank keys, and the first such key
	 * becomes first. For example, "a;##@@; ;##@@;b" gives first "a" and items {a, b}. A string
	 * without a separator becomes a single key. A null or blank string sets no first and leaves
	 * items empty.
	 */
	private MultiSelectState getPersistedSetOfString(String dflt) {
		boolean first = false;
		MultiSelectState r = new MultiSelectState();
		String selectedsAll = getPersistedString(dflt);
		Set<String> selecteds = new HashSet<String>();
		if (selectedsAll != null && selectedsAll.trim().length() > 0) {
			if (selectedsAll.indexOf(";##@@;") == -1) {
				r.first = selectedsAll.trim();
				selecteds.add(selectedsAll.trim());
			} else {
				String[] sel = selectedsAll.split(";##@@;");
				for (String s : sel) {
					if (s.trim().length() > 0) {
						if (!first) {
							first = true;
							r.first = s.trim();
						}
						selecteds.add(s.trim());
					}
				}
			}
		}
		r.items = selecteds;
		return r;
	}

	/**
	 * Rebuilds both multiSelect and the stored string from the selected grid items, in list order.
	 * ITEM keys are the item id formatted as an ITEM entity. RESOURCE keys are itemId + "/" +
	 * resource formatted as a RESOURCE entity. The separator is added before every key except the
	 * first, so keys x and y are stored as "x;##@@;y" with no trailing separator.
	 */
	private void setPersistedSetOfString(List<GalleryImageItem> items) {
		String sep = "";
		StringBuilder s = new StringBuilder();
		boolean first = true;
		multiSelect.first = "";
		multiSelect.items.clear();
		String key = "";
		for (GalleryImageItem it : items) {
			if (it.selected) {
				key = "";
				switch (selectType) {
				case ITEM:
					PackEntity packEntity = new PackEntity(it.itemId);
					key = packEntity.format(PackEntityType.ITEM);
					break;
				case RESOURCE:
					PackEntity packEntity2 = new PackEntity(it.itemId  + "/" + resource);
					key = packEntity2.format(PackEntityType.RESOURCE);
					break;
				// With any other type the key stays "", and that empty key is still recorded and
				// stored.
				default:
					break;
				}
				if (first) {
					multiSelect.first = key;
					first = false;
				}
				multiSelect.items.add(key);
				s.append(sep + key);
				sep = ";##@@;";
			}
		}
		persistString(s.toString());
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The stored value is re-read on every bind, so the preview follows what was last saved.
		multiSelect = getPersistedSetOfString("");
		widgetView = view.findViewById(R.id.multipackgallery_pref_widget_kotak);
		text = view.findViewById(R.id.multipackgallery_pref_widget_num);
		setPackPreview();
	}

	private void setPackPreview() {
		if (multiSelect.first != null && multiSelect.first.length() > 0) {
			PackEntity e = null;
			PackDescriptor descriptor = null;
			try {
				String key = multiSelect.first;
				// ITEM keys name only the item, so resource is appended to reach the image.
				// RESOURCE keys already include a resource, so the image name is set on the
				// entity. With any other type descriptor stays null, and the next lines throw into
				// the catch.
				switch (selectType) {
				case ITEM:
					e = new PackEntity(key + "/" + resource);
					descriptor = PackManager.getInstance().findDescriptor(e.getPath());
					break;
				case RESOURCE:
					e = new PackEntity(key);
					e.resourceName = image;
					descriptor = PackManager.getInstance().findDescriptor(e.getPath());
					break;
				default:
					break;
				}
				text.setText("" + multiSelect.items.size());
				widgetView.setImage(descriptor.getImagePath(), descriptor.location, imagePreviewStyle);

			} catch (Exception ec) {
				// the failure is logged and the preview is cleared
				widgetView.clear();
				if (e != null) {
					ElioLogger.warn("Errore su selezione: %s", e.toString());
				} else {
					ElioLogger.warn("Errore su selezione: %s", ec.getMessage());
				}
			}
		} else {
			widgetView.clear();
			text.setText("");
		}
	}

	List<GalleryImageItem> imageItemList;

	@Override
	protected View onCreateDialogView() {
		// The dialog can be built before any bind, so the selection is loaded here when it is
		// missing.
		if (multiSelect == null) {
			multiSelect = getPersistedSetOfString("");
		}

		int screenWidth = ScreenUtils.getWindowWidth(getContext());
		int columnWidth, n;
		// The column count is the number of imageSize cells that fit, capped at
		// NUM_ELEMENTS_IN_ROW. If the resulting columns are narrower than imageSize, the count is
		// recomputed from imageSize. For example, a width of 600 with imageSize 250 gives n = 2
		// and a column width of 300, when the cap is not lower.
		n = (screenWidth / imageSize);
		n = (n > PackGalleryPreference.NUM_ELEMENTS_IN_ROW) ? PackGalleryPreference.NUM_ELEMENTS_IN_ROW : n;
		columnWidth = screenWidth / n;
		if (columnWidth < imageSize) {
			columnWidth = imageSize;
			n = screenWidth / columnWidth;
		}
		int maxTextWidth = (int) DisplayUtils.measureText("xxxxxxxxxxxxxxxxxx", DisplayUtils.getTextPaint(getContext()));
		// Columns are then removed one at a time until each column is as wide as an 18-character
		// sample string.
		while (columnWidth < maxTextWidth) {
			n = n - 1;
			columnWidth = screenWidth / n;
		}
		int columnMax = Math.min(columnWidth, 320);
		
		// Items and thumbnails are rebuilt only on the first build or after PackManager reports an
		// update. Otherwise the earlier list, and its selection flags, is reused.
		if (lastCheckOfPackManager == null || PackManager.getInstance().isUpdatedSince(lastCheckOfPackManager)) {
			listItems.clear();
			List<PackItem> items = PackManager.getInstance().getItems(this.collection, this.image);
			for (PackItem it : items) {
				listItems.add(new WeakReference<PackItem>(it));
			}
			// The old thumbnails are recycled before the list is refilled, so their bitmaps are
			// released first.
			clearImageItemList();
			PackGalleryItems.fill(getContext(), imageItemList, listItems, columnMax, hasToLock);
			lastCheckOfPackManager = PackManager.getInstance().lastUpdate;
		}

		View myView = LayoutInflater.from(getContext()).inflate(
				R.layout.packgallery_dialog, null);
		gridView = myView.findViewById(R.id.packGallery_gridView);
		gridView.setNumColumns(n);
		gridView.setColumnWidth(columnMax);

		int pos = 0;
		boolean first = true;
		// In RESOURCE mode the stored keys carry the resource path, so the check adds "/" +
		// resource to each item id. The grid scrolls to the first selected item.
		if (selectType != TypeSelection.RESOURCE) {
			for (GalleryImageItem it : imageItemList) {
				it.selected = multiSelect.items.contains(it.itemId);
				if (it.selected) {
					if (first) {
						gridView.setSelection(pos);
						first = false;
					}
				}
				pos++;
			}
		} else {
			for (GalleryImageItem it : imageItemList) {
				it.selected = multiSelect.items.contains(it.itemId  + "/" + resource);
				if (it.selected) {
					if (first) {
						gridView.setSelection(pos);
						first = false;
					}
				}
				pos++;
			}
		}

		PackGalleryAdapter adapter = new PackGalleryAdapter(getContext(), gridView,
				imageItemList, showLabel, showLeftSmallImage, showPackLabel);

		gridView.setAdapter(adapter);

		// A new loader is made for each dialog and replaces the field, so onActivityStop cancels
		// the latest one.
		async = new PackImageLoader();
		async.setup(getContext(), getKey(), adapter, imageItemList, listItems,
				image, resourceImageOnLeft, showLeftSmallImage,
				Math.min(columnMax, 320), Math.min(imageSize, 320), imageRatio,
				imageStyle, hasToLock, lockColor);
		async.execute();

		gridView.setOnItemClickListener(new ItemClickListener(this, adapter));

		return myView;
	}

	private PackImageLoader async;

	/**
	 * Holds pack items weakly, so this preference does not keep them alive on its own.
	 */
	private List<WeakReference<PackItem>> listItems;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button saves, and only when shouldPersist allows it. Other buttons
		// leave the stored string unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (shouldPersist()) {
				setPersistedSetOfString(imageItemList);
				setPackPreview();
			}
		}
	}

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {
		// A loader that has not finished is cancelled with interruption allowed.
		if (async != null && async.getStatus() != AsyncTask.Status.FINISHED) {
			async.cancel(true);
		}
	}

	/**
	 * Recycles each thumbnail and small image that is not already recycled, then empties the list.
	 */
	private void clearImageItemList() {
		for (GalleryImageItem t : imageItemList) {
			if (t.thumbnail != null && !t.thumbnail.isRecycled()) {
				t.thumbnail.recycle();
			}
			if (t.smallImage != null && !t.smallImage.isRecycled()) {
				t.smallImage.recycle();
			}
		}
		imageItemList.clear();		
	}

}
