package org.fenrirex.neon.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The activities that the application opens for SubScreenPreferences, by preference key.
 */
public final class ScreenRegistry {

	private static final ScreenRegistry instance = new ScreenRegistry();

	public final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();

	private ScreenRegistry() {
	}

	public static ScreenRegistry getInstance() {
		return instance;
	}
}
