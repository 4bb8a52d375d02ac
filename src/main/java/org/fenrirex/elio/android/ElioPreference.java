package org.fenrirex.elio.android;

/**
 * A preference that ElioPreferenceActivity tells when it stops.
 */
public interface ElioPreference {

	public void onActivityStop(ElioPreferenceActivity activity);
}
