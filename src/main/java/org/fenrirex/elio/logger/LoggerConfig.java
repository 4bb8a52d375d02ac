package org.fenrirex.elio.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Logging configuration: the global level and the appenders, tried in list order.
 */
public class LoggerConfig {

	public ElioLoggerLevelType level = ElioLoggerLevelType.INFO;

	public List<AppenderConfig> appenders = new ArrayList<AppenderConfig>();
}
