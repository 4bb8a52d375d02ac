/*
 * Checks that ElioLogger sends each level to android.util.Log at the matching priority, and that
 * it filters by the global level and by the first appender whose name matches the tag.
 * Robolectric's ShadowLog records every Log call. resetConfig clears that record and the shared
 * static config before each test. The log helper makes the calls, and logged() reads the record
 * back as "priority message" strings.
 */
package org.fenrirex.elio.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class ElioLoggerTest {

	/**
	 * On the JVM the logger's stack[4] is one frame further out than on Android: logging from here
	 * tags the message with the calling test method.
	 */
	private static void log(ElioLoggerLevelType level, String message, Object... args) {
		// One branch per level. NONE has no method of its own, so it would fall through to
		// verbose.
		switch (level) {
			case FATAL: ElioLogger.fatal(message, args); break;
			case ERROR: ElioLogger.error(message, args); break;
			case WARN: ElioLogger.warn(message, args); break;
			case INFO: ElioLogger.info(message, args); break;
			case DEBUG: ElioLogger.debug(message, args); break;
			default: ElioLogger.verbose(message, args); break;
		}
	}

	private static List<String> logged() {
		List<String> lines = new ArrayList<String>();
		for (LogItem item : ShadowLog.getLogs()) {
			// Every record must carry a tag that begins with the caller's class name, so a missing
			// or shifted caller frame fails here before any message is compared.
			assertTrue(item.tag, item.tag.startsWith("ElioLoggerTest, "));
			lines.add(item.type + " " + item.msg);
		}
		return lines;
	}

	@Before
	public void resetConfig() {
		// The config is static and outlives a test, so each test starts from the most permissive
		// level with no appenders.
		ElioLogger.config.level = ElioLoggerLevelType.VERBOSE;
		ElioLogger.config.appenders = new ArrayList<AppenderConfig>();
		ShadowLog.clear();
	}

	@Test
	public void eachLevelReachesLogAtItsPriorityWithTheCallerTag() {
		log(ElioLoggerLevelType.FATAL, "fatal %s", "x");
		log(ElioLoggerLevelType.ERROR, "error %d", 2);
		log(ElioLoggerLevelType.WARN, "warn");
		// "100%" holds an incomplete format specifier, so the expected output shows that a message
		// given no arguments is logged as written.
		log(ElioLoggerLevelType.INFO, "100%");
		log(ElioLoggerLevelType.DEBUG, "debug");
		log(ElioLoggerLevelType.VERBOSE, "verbose");

		// FATAL is expected at Log.ASSERT. Every other level maps to the Log priority of the same
		// name.
		assertEquals(List.of(Log.ASSERT + " fatal x", Log.ERROR + " error 2", Log.WARN + " warn",
				Log.INFO + " 100%", Log.DEBUG + " debug", Log.VERBOSE + " verbose"), logged());
		assertTrue(ShadowLog.getLogs().get(0).tag.contains("eachLevelReachesLogAtItsPriorityWithTheCallerTag"));
	}

	@Test
	public void theGlobalLevelEnablesItselfAndTheMoreSevereLevels() {
		ElioLogger.config.level = ElioLoggerLevelType.WARN;
		for (ElioLoggerLevelType level : ElioLoggerLevelType.values()) {
			// NONE is skipped because log() would turn it into a verbose call.
			if (level != ElioLoggerLevelType.NONE) log(level, level.name());
		}
		assertEquals(List.of(Log.ASSERT + " FATAL", Log.ERROR + " ERROR", Log.WARN + " WARN"), logged());
	}

	@Test
	public void theFirstMatchingAppenderDecides() {
		// "Other" never matches the tag and "" would match any tag, but the ERROR entry comes
		// first among the matches. DEBUG is therefore refused even though the later catch-all
		// allows VERBOSE.
		ElioLogger.config.appenders.add(new AppenderConfig("Other", ElioLoggerLevelType.NONE));
		ElioLogger.config.appenders.add(new AppenderConfig("ElioLoggerTest", ElioLoggerLevelType.ERROR));
		ElioLogger.config.appenders.add(new AppenderConfig("", ElioLoggerLevelType.VERBOSE));

		log(ElioLoggerLevelType.DEBUG, "refused by the first match");
		log(ElioLoggerLevelType.ERROR, "allowed");

		assertEquals(List.of(Log.ERROR + " allowed"), logged());
	}

	@Test
	public void withNoMatchingAppenderTheGlobalLevelAloneDecides() {
		ElioLogger.config.level = ElioLoggerLevelType.INFO;
		// This appender's name does not match the tag, so it plays no part and only the INFO
		// global level filters.
		ElioLogger.config.appenders.add(new AppenderConfig("Other", ElioLoggerLevelType.NONE));

		log(ElioLoggerLevelType.INFO, "info");
		log(ElioLoggerLevelType.DEBUG, "debug");

		assertEquals(List.of(Log.INFO + " info"), logged());
	}
}
