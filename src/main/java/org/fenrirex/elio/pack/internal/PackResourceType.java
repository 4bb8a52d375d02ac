package org.fenrirex.elio.pack.internal;

/**
 * Android resource types that pack files name.
 */
public enum PackResourceType {
	DRAWABLE("drawable"), STRING("string");

	private final String value;

	private PackResourceType(String value) {
		this.value = value;
	}

	/**
	 * The type name that Resources.getIdentifier takes.
	 */
	public String getValue() {
		return value;
	}
}
