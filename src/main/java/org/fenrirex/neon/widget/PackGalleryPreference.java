/*
 * Lets the user pick an image from installed packs in a grid dialog, stores the choice as a
 * formatted pack path, and shows a preview of it in the preference row. The constructor reads the
 * layout attributes once. onBindView and onClick both work from selected.path and call
 * setPackPreview, which resolves a PackDescriptor and draws its image. onCreateDialogView sizes
 * the grid from the window width, rebuilds the cached item lists only when PackManager reports an
 * update, marks the stored entry, and starts a PackImageLoader that fills the shared imageItemList
 * in the background. onActivityStop cancels that loader if it is still running.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.license.AppFeatureChecker;
import org.fenrirex.elio.logger.ElioLogger;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.elio.util.ScreenUtils;
import org.fenrirex.elio.util.StringUtils;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.pack.PackEntityType;
import org.fenrirex.elio.pack.PackItem;
import org.fenrirex.elio.pack.PackManager;
import org.fenrirex.elio.pack.PackDescriptor;
import org.fenrirex.elio.pack.PackEntity;
import org.fenrirex.neon.NeonDialogPreference;
import org.fenrirex.neon.R;
import org.fenrirex.neon.ui.gallery.GalleryImageItem;
import org.fenrirex.neon.ui.gallery.PackGalleryAdapter;
import org.fenrirex.neon.ui.gallery.PackImageLoader;
import org.fenrirex.neon.ui.gallery.PackGalleryItems;
import org.fenrirex.neon.ui.gallery.SelectionState;
import org.fenrirex.neon.base.NeonDialogPreferenceWidgetView;
import org.fenrirex.neon.base.AttributeUtils;

public class PackGalleryPreference extends NeonDialogPreference implements ElioPreference {

    /* constants */
    public static final int NUM_ELEMENTS_IN_ROW = 4;
    /**
     * Used when the lockColor attribute is absent. It reaches the loader together with hasToLock.
     */
    public static final String LOCK_COLOR_DEFAULT = "#99FFFFFF";
    public static final int FONT_SMAL_SP = 14;

    /* membri */
    final SelectionState selected;
    /**
     * Null until onCreateDialogView first runs, then holds the grid of the most recent dialog
     * view.
     */
    GridView gridView;

    /**
     * Read from the collection attribute. It is used both to query PackManager items and to decide
     * whether a stored selection must be moved to its pack path.
     */
    private String collection;
    /**
     * Path fragment appended to selected.path for ITEM previews and on every save. It falls back
     * to image when the attribute is absent.
     */
    private String resource;
    private boolean showLeftSmallImage;
    boolean showLabel;
    private boolean showPackLabel;
    private String image;
    private int imageSize;
    private float imageRatio;
    private ScalePositionType imageStyle;
    private ScalePositionType imagePreviewStyle;
    private String resourceImageOnLeft;
    private TypeSelection selectType;
    /**
     * Computed once in the constructor, so this instance keeps the lock state it saw at creation.
     */
    private final boolean hasToLock;
    private String lockColor;

    // cache delle PackItem
    List<WeakReference<PackItem>> listItems;

    // elenco degli elementi passati in dialog
    private List<GalleryImageItem> imageItemList;

    // caricatore immagini
    private PackImageLoader imageLoader;

    /**
     * data e ora di ultimo check degli item sul PackManager
     */
    private Date lastCheckOfPackManager;


    /**
     * riferimento al widget
     */
    private NeonDialogPreferenceWidgetView widgetView;

    /**
     * Re-reads the persisted value on every bind and redraws the preview. widgetView must be found
     * before setPackPreview runs, because that method draws into it.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        selected.path = this.getPersistedString("");
        widgetView = view.findViewById(R.id.packgallery_pref_widget_kotak);

        this.setPackPreview();
    }

    /**
     * costruttore
     * @param context
     * @param attrs
     */
    public PackGalleryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        int defaultImageSize = 72;
        float defaultImageRatio = 1;

        selected = new SelectionState();
        gridView = null;

        // collection d'apps
        collection = "";

        // frammento di path dell'immagine in modo esplicito
        // se non posizionato, allora prendiamo image
        resource = "";

        showLeftSmallImage = false;

        // prende il formato delle immagini lato griglia
        image = attrs.getAttributeValue(null,"image");

        // prende la dimensione delle immagini
        imageSize = Integer.parseInt(
                AttributeUtils.getValue(attrs,"imageSize", String.valueOf(defaultImageSize)));

        // prende il rapporto delle dimensioni delle immagini
        imageRatio = Float.parseFloat(
                AttributeUtils.getValue(attrs,"imageRatio", String.valueOf(defaultImageRatio)));

        // posizionamento e scala immagine
        imageStyle = ScalePositionType.valueOf(
            AttributeUtils.getValue(
                attrs,"imageStyle",ScalePositionType.CROP_CENTER.toString()));

        // posizionamento e scala immagine anteprima
        imagePreviewStyle = ScalePositionType.valueOf(
            AttributeUtils.getValue(
                attrs,"imagePreviewStyle",ScalePositionType.CROP_CENTER.toString()));

        // mostra label
        showLabel = false;

        // collection
        this.collection = attrs.getAttributeValue(null, "collection");

        // resource o file
        this.resource = attrs.getAttributeValue(null, "resource");
        // Without an explicit resource attribute the image attribute is used, e.g. image "thumb"
        // and no resource gives resource "thumb".
        this.resource = (this.resource != null ? this.resource : this.image);

        // se non viene specificata mostra esclude anche la label del pack
        this.showLabel =
            "true".equals(StringUtils.orDefault(attrs.getAttributeValue(null, "showLabel"), "true"));
        this.showPackLabel =
            "true".equals(StringUtils.orDefault(attrs.getAttributeValue(null, "showPackLabel"), "true"));
        // Both labels default to true. Turning showLabel off also turns showPackLabel off,
        // whatever its own attribute says.
        if (!this.showLabel) this.showPackLabel = false;

        // immagine a sinistra
        resourceImageOnLeft = attrs.getAttributeValue(null,"imageOnLeft");
        // The imageOnLeft attribute both names the small image and switches it on.
        if (resourceImageOnLeft != null) {
            showLeftSmallImage = true;
        }

        // tipo di selezione da utilizzare
        String selectionType =  attrs.getAttributeValue(null, "selectType");
        // Any other value, including a missing attribute, keeps ITEM.
        selectType = TypeSelection.ITEM;
        if ("resource".equals(selectionType)) {
            selectType = TypeSelection.RESOURCE;
        } else if ("resourceValue".equals(selectionType)) {
            selectType = TypeSelection.RESOURCE_VALUE;
        }

        //
        // se non sbloccato mostra un'immagine lucchetto sulle immagini
        this.hasToLock =
            !AppFeatureChecker.getInstance().isUnlocked(context);

        // prendi il valore di lockColor
        this.lockColor =
            StringUtils.orDefault(
                attrs.getAttributeValue(null, "lockColor"),
                LOCK_COLOR_DEFAULT);

        setWidgetLayoutResource(R.layout.packgallery_preference);

        listItems = new ArrayList<WeakReference<PackItem>>();

        imageItemList = new ArrayList<GalleryImageItem>();
        imageLoader = null;

        lastCheckOfPackManager = null;
    }

    /**
     * Resolves the stored selection to a PackDescriptor and shows its image with
     * imagePreviewStyle. A null or empty path clears the widget and returns before any lookup.
     */
    private void setPackPreview() {
        PackEntity pack = null;

        PackDescriptor descriptor = null;
        if (selected.path == null || selected.path.length() <= 0) {
            widgetView.clear();
            return;
        }


        // Any failure while resolving the preview is logged here, and the widget's image is
        // cleared.
        try {
            // ITEM appends resource to the stored pack path. RESOURCE uses the stored path as is
            // and sets its resource name to image. RESOURCE_VALUE resolves nothing, so descriptor
            // stays null and the preview ends in the catch block, which clears the widget.
            switch (selectType) {
                case ITEM:
                    pack = new PackEntity(selected.path + "/" + resource);
                    descriptor = PackManager.getInstance().findDescriptor(pack.getPath());
                    break;
                case RESOURCE:
                    pack = new PackEntity(selected.path);
                    pack.resourceName = image;
                    descriptor = PackManager.getInstance().findDescriptor(pack.getPath());
                    break;
                case RESOURCE_VALUE:
                    break;
                default:
                    break;
            }

            widgetView.setImage(
                    descriptor.getImagePath(),
                    descriptor.location,
                    imagePreviewStyle);

        } catch (Exception e) {
            widgetView.clear();
            // The pack is logged when one was built; otherwise only the exception message is
            // logged.
            if (pack != null) {
                ElioLogger.warn("Errore su selezione: %s", pack.toString());
            } else {
                ElioLogger.warn("Errore su selezione: %s", e.getMessage());
            }
        }
    }

    /**
     * Rebuilds the dialog on every opening in a fixed order: grid geometry, cached items, the
     * stored selection, the adapter, then the image loader. The loader is set up last because it
     * receives both the adapter and imageItemList.
     */
    @Override
    protected View onCreateDialogView() {

        // calcola dimensioni della griglia
        //============S========================
        int windowWidth = ScreenUtils.getWindowWidth(getContext());

        // Columns are the window width divided by imageSize, capped at NUM_ELEMENTS_IN_ROW. For
        // example, a 1080 px window with imageSize 72 gives 15 columns, capped to 4, so thumbSize
        // becomes 270.
        int numElementsInRow = windowWidth / imageSize;
        if (numElementsInRow > NUM_ELEMENTS_IN_ROW) {
            numElementsInRow = NUM_ELEMENTS_IN_ROW;
        }
        int thumbSize = windowWidth / numElementsInRow;
        if (thumbSize < imageSize) {
            thumbSize = imageSize;
            numElementsInRow = windowWidth / imageSize;
        }
        // Width of an 18-character sample string in the context's text paint. It is the smallest
        // cell width the loop below accepts.
        int fontSmall = (int)DisplayUtils.measureText("xxxxxxxxxxxxxxxxxx", DisplayUtils.getTextPaint(getContext()));

        // Each pass drops one column and recomputes the cell width. For example, a 300 px window
        // gives 75 at 4 columns and 100 at 3.
        while (thumbSize < fontSmall) {
            numElementsInRow--;
            thumbSize = windowWidth / numElementsInRow;
        }

        // prepara elenco di immagini
        thumbSize = Math.min(thumbSize,320);
        // Lists are rebuilt only on the first opening or after PackManager reports a change since
        // the last rebuild. Otherwise the previous listItems and imageItemList are reused,
        // thumbnails included.
        if (lastCheckOfPackManager == null || PackManager.getInstance().isUpdatedSince(lastCheckOfPackManager)) {
            // gestione elenco di elementi da inserire in dialog
            listItems.clear();
            List<PackItem> pItems = PackManager.getInstance().getItems(collection,image);
            for(PackItem pItem : pItems) {
                listItems.add(new WeakReference<PackItem>(pItem));
            }

            // mostra elementi nel dialog
            this.clearImageItemList();
            // The old bitmaps are recycled just before this call. fill then repopulates
            // imageItemList from listItems at the current thumbSize and lock state.
            PackGalleryItems.fill(
                    getContext(),
                    imageItemList,
                    listItems,
                    thumbSize,
                    hasToLock);
            // Stores PackManager's own update time, not the current clock, so the next
            // isUpdatedSince check compares against it.
            lastCheckOfPackManager = PackManager.getInstance().lastUpdate;
        }

        // rappresentazione
        //===================
        // scegli il layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.packgallery_dialog, null);
        gridView = v.findViewById(R.id.packGallery_gridView);
        gridView.setNumColumns(numElementsInRow);
        gridView.setColumnWidth(thumbSize);

        // entry attualmente selezionata
        selected.index = -1;
        // The selection is reset from the persisted value on every opening. A choice not confirmed
        // with the positive button therefore does not carry over.
        selected.path = this.getPersistedString("");
        if (selected.path.length() > 0) {
            PackEntity currentSelectedPack = null;
            switch (selectType) {
                case ITEM:
                    currentSelectedPack = new PackEntity(selected.path + "/" + resource);
                    break;
                case RESOURCE:
                    currentSelectedPack = new PackEntity(selected.path);
                    break;
                case RESOURCE_VALUE:
                    break;
                default:
                    break;
            }
            if (currentSelectedPack != null) {
                PackDescriptor pDescriptor = PackManager.getInstance().findDescriptor(currentSelectedPack.getPath());
                // When the stored entity is not in this collection but its descriptor's pack path
                // is, the selection is moved to that pack path so it can match a grid entry.
                if (!currentSelectedPack.isInCollection(collection) && pDescriptor != null) {
                    PackEntity pe = new PackEntity(pDescriptor.packPath);
                    if (pe.isInCollection(collection)) {
                        selected.path = pDescriptor.packPath;
                    }
                }
            }
        }

        // evidenzia l'elemento scelto in base alla persistenza
        if (selected != null && selected.path.length() > 0) {
            // Finds the first cached item whose pack path is a string prefix of selected.path. For
            // example, "packs/blue/img" matches an item whose pack path is "packs/blue".
            // selected.index stays -1 when nothing matches.
            int index = 0;
            for (WeakReference<PackItem> pItem : listItems) {
                if (
                    selected.path.length() >= pItem.get().getPackPath().length()
                    && pItem.get().getPackPath().equals(
                        selected.path.substring(0, pItem.get().getPackPath().length())
                    )
                ) {
                    selected.index = index;
                    break;
                }

                index++;
            }
        }

        // aggancia adapter alla gridview
        PackGalleryAdapter galleryAdapter =
                new PackGalleryAdapter(
                        getContext(),
                        gridView,
                        imageItemList,
                        this.showLabel,
                        this.showLeftSmallImage,
                        this.showPackLabel,
                        selected);
        // The adapter and the click listener receive the same SelectionState object that onClick
        // later reads.
        gridView.setAdapter(galleryAdapter);

        gridView.setOnItemClickListener(
            new GalleryItemClickListener(this, galleryAdapter));

        // ripristina entry precedentemente selezionata
        if (selected.index >= 0) {
            // Scrolls the grid to the stored entry. This is skipped when no entry matched.
            gridView.setSelection(selected.index);
        }

        // carica l'elenco delle immagini
        //=============================S===
        imageLoader = new PackImageLoader();
        // Thumbnail and image sizes are both capped at 320 px before being handed to the loader,
        // which shares the adapter and both lists with this preference.
        imageLoader.setup(
                getContext(),
                getKey(),
                galleryAdapter,
                imageItemList,
                listItems,
                this.image,
                this.resourceImageOnLeft,
                this.showLeftSmallImage,
                Math.min(320, thumbSize),
                Math.min(320,imageSize),
                imageRatio,
                imageStyle,
                hasToLock,
                lockColor);
        // Loading runs as an AsyncTask. onActivityStop cancels it if it has not finished.
        imageLoader.execute();

        return v;
    }

    /**
     * chiudiamo e bind
     * @param dialog
     * @param which
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button with persistence enabled stores anything. Cancelling leaves
        // both the stored value and the preview unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (shouldPersist()) {
                // Unlike setPackPreview, resource is appended for every selection type.
                // RESOURCE_VALUE is written in RESOURCE format.
                PackEntity packEntity = new PackEntity(selected.path + "/" + resource);
                this.persistString(packEntity.format(
                        selectType == TypeSelection.ITEM ? PackEntityType.ITEM : PackEntityType.RESOURCE));

                this.setPackPreview();
            }
        }
    }

    /**
     * on stop
     */
    @Override
    public void onActivityStop(ElioPreferenceActivity activity) {
        // Cancels with interruption only while the loader is pending or running; a finished loader
        // is left alone.
        if (imageLoader != null && imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
            imageLoader.cancel(true);
        }
    }

    /**
     * libera memoria
     */
    private void clearImageItemList() {
        // Recycles every thumbnail and small image not already recycled, then empties the list. It
        // is called just before the list is refilled.
        for(GalleryImageItem imageItem: imageItemList) {
            if (imageItem.thumbnail != null && !imageItem.thumbnail.isRecycled()) {
                imageItem.thumbnail.recycle();
            }
            if (imageItem.smallImage != null && !imageItem.smallImage.isRecycled()) {
                imageItem.smallImage.recycle();
            }
        }
        imageItemList.clear();
    }
}
