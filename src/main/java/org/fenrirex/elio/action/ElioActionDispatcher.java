package org.fenrirex.elio.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the actions that the application registers by name, such as those that preferences name.
 */
public final class ElioActionDispatcher {

	private static final ElioActionDispatcher instance = new ElioActionDispatcher();

	public final Map<String, Runnable> actions = new HashMap<String, Runnable>();

	private ElioActionDispatcher() {
	}

	public static ElioActionDispatcher getInstance() {
		return instance;
	}

	/**
	 * @throws IllegalArgumentException when no action is registered under name.
	 */
	public void execute(String name) {
		Runnable action = actions.get(name);
		if (action == null) {
			throw new IllegalArgumentException("No action registered as " + name);
		}
		action.run();
	}
}
