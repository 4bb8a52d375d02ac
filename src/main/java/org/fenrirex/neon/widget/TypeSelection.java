package org.fenrirex.neon.widget;

/**
 * Chooses whether a selection is stored by item id alone or by item id plus resource path.
 */
enum TypeSelection {
	ITEM, RESOURCE
}
