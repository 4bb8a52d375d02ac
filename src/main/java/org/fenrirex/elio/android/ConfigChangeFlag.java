package org.fenrirex.elio.android;

/**
 * Raised when the current settings were replaced, for the application to read them again.
 */
public final class ConfigChangeFlag {

	private static final ConfigChangeFlag instance = new ConfigChangeFlag();

	public boolean changed;

	private ConfigChangeFlag() {
	}

	public static ConfigChangeFlag getInstance() {
		return instance;
	}
}
