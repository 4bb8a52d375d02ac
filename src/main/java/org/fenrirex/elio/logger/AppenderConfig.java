package org.fenrirex.elio.logger;

/**
 * Level of the log tags that start with prefix.
 */
public class AppenderConfig {

	public String prefix;

	public ElioLoggerLevelType level;

	public AppenderConfig(String prefix, ElioLoggerLevelType level) {
		this.prefix = prefix;
		this.level = level;
	}
}
