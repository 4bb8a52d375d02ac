/*
 * Modes that decide how gallery selections are keyed when stored.
 */
package org.fenrirex.neon.widget;

enum TypeSelection {
	ITEM, RESOURCE, RESOURCE_VALUE
}
