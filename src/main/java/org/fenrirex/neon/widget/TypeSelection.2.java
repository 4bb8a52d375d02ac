package org.fenrirex.neon.widget;

/**
 * tipo di selezione
 */
enum TypeSelection {
    /**
     * Selects how PackGalleryPreference resolves and persists the chosen path.
     */
    ITEM,
    RESOURCE,
    RESOURCE_VALUE
}
