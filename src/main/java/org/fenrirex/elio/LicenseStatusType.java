package org.fenrirex.elio;

/**
 * The state of the application's licence.
 */
public enum LicenseStatusType {
	NO_LICENSE, LICENSE_INVALID, LICENSE_VALID
}
