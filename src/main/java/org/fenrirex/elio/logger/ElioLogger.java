package org.fenrirex.elio.logger;

import android.util.Log;

import org.fenrirex.elio.Uncryptable;

/**
 * Classe principale di Logging di Elio Framework.
 */
public class ElioLogger implements Uncryptable {
	
	/**
	 * Shared by every log call and read each time a message is logged, so changes to level or
	 * appenders apply from the next call on.
	 */
	public static final LoggerConfig config = new LoggerConfig();
	 
	/**
	 * Stabilisce se un determinato tipo di log e' attivo.
	 * 
	 * @param level Livello di logging.
	 */
	public static boolean isEnabledFor(ElioLoggerLevelType level) {
	  	// Levels are compared by declaration order: a config of WARN enables NONE, FATAL, ERROR
	  	// and WARN, and VERBOSE enables all of them.
	  	if (level.ordinal() <= config.level.ordinal())
	  		return true;
	  	return false;
	}
	
	/**
	 * Stabilisce se l'appender di appartenenza per questo logger e' o meno abilitato.
	 * 
	 * @param level Livello di logging.
	 * @return Valore del tag da usare per il log.
	 */
	protected static String isAppenderEnabled(ElioLoggerLevelType level) {
		
		// Index 4 holds only while this is called straight from one of the public log methods
		// below; an extra wrapper frame would shift the caller and the tag.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		
		// Oggetto della chiamata: 
		// 0=Thread, 1=VMStack, 2=ElioLogger, 3=ElioLogger, 4=Chiamante, 5=Parent, etc.
		String fullMethodSign = stack[4].getClassName() + ", " + stack[4].getMethodName() + " (line " + stack[4].getLineNumber() + ")";
		String tag = fullMethodSign.substring(fullMethodSign.lastIndexOf(".")+1);
		
		// The first appender whose prefix matches decides, so the order of config.appenders
		// matters; an empty prefix matches every tag.
		for (AppenderConfig appender : config.appenders) {
			
			if (tag.startsWith(appender.prefix)) {
				
				// Verifica del livello di logging previsto dalla configurazione
				if (level.ordinal() <= appender.level.ordinal())
					return tag;
				else
					return "";
			}
		}
	  	
	  	// With no matching appender, only the global level filters the message.
	  	return tag;
	}

	/**
     * Scrive un messaggio di debug.
     * 
     * @param message Messaggio di debug da scrivere; la stringa potrebbe contenere 
     *     formattatori, in tal caso va specificato il valore negli argomenti successivi.
     * @param args Valori dei formattatori presenti in message (se ve ne sono).
     */
    public static void debug(String message, Object... args)
    {
    	// The global level is checked first, so disabled levels never pay for the stack walk.
    	if (ElioLogger.config.level.ordinal() >= ElioLoggerLevelType.DEBUG.ordinal()) {
	    	String tag = ElioLogger.isAppenderEnabled(ElioLoggerLevelType.DEBUG);
	    	// An empty tag means the matching appender's level rejects this message.
	    	if (!"".equals(tag)) {
		        // Without arguments the message is logged as is, so a literal '%' is not parsed as
		        // a format specifier.
		        if (args.length > 0)
		        	Log.d(tag, String.format(message, args));
		        else
		        	Log.d(tag, message);
	    	}
    	}
    }
    
    /**
     * Scrive un messaggio di errore.
     * 
     * @param message Messaggio di errore da scrivere; la stringa potrebbe contenere 
     *     formattatori, in tal caso va specificato il valore negli argomenti successivi.
     * @param args Valori dei formattatori presenti in message (se ve ne sono).
     */
    public static void error(String message, Object... args)
    {
    	// Same flow as debug, written at error priority.
    	if (ElioLogger.config.level.ordinal() >= ElioLoggerLevelType.ERROR.ordinal()) {
        	String tag = ElioLogger.isAppenderEnabled(ElioLoggerLevelType.ERROR);
        	if (!"".equals(tag)) {
        		if (args.length > 0)
		        	Log.e(tag, String.format(message, args));
		        else
		        	Log.e(tag, message);
        	}
    	}
    }
    
    /**
     * Scrive un messaggio di testo dettagliato.
     * 
     * @param message Messaggio dettagliato da scrivere; la stringa potrebbe contenere 
     *     formattatori, in tal caso va specificato il valore negli argomenti successivi.
     * @param args Valori dei formattatori presenti in message (se ve ne sono).
     */
    public static void verbose(String message, Object... args)
    {
    	if (ElioLogger.config.level.ordinal() >= ElioLoggerLevelType.VERBOSE.ordinal()) {
        	String tag = ElioLogger.isAppenderEnabled(ElioLoggerLevelType.VERBOSE);
        	if (!"".equals(tag)) {
        		if (args.length > 0)
		        	Log.v(tag, String.format(message, args));
		        else
		        	Log.v(tag, message);
        	}
    	}
    }
    
    /**
     * Scrive un messaggio di testo in formato warning.
     * 
     * @param message Messaggio di warning da scrivere; la stringa potrebbe contenere 
     *     formattatori, in tal caso va specificato il valore negli argomenti successivi.
     * @param args Valori dei formattatori presenti in message (se ve ne sono).
     */
    public static void warn(String message, Object... args)
    {
    	if (ElioLogger.config.level.ordinal() >= ElioLoggerLevelType.WARN.ordinal()) {
        	String tag = ElioLogger.isAppenderEnabled(ElioLoggerLevelType.WARN);
        	if (!"".equals(tag)) {
        		if (args.length > 0)
		        	Log.w(tag, String.format(message, args));
		        else
		        	Log.w(tag, message);
        	}
    	}
    }
    
    /**
     * Scrive un messaggio di errore fatale.
     * 
     * @param message Messaggio di errore fatale da scrivere; la stringa potrebbe 
     *     contenere formattatori, in tal caso va specificato il valore negli argomenti   
     *     successivi.
     * @param args Valori dei formattatori presenti in message (se ve ne sono).
     */
    public static void fatal(String message, Object... args)
    { 
    	// Fatal messages go through Log.wtf.
    	if (ElioLogger.config.level.ordinal() >= ElioLoggerLevelType.FATAL.ordinal()) { 
	    	String tag = ElioLogger.isAppenderEnabled(ElioLoggerLevelType.FATAL);
	    	if (!"".equals(tag)) {
	        	if (args.length > 0)
		        	Log.wtf(tag, String.format(message, args));
		        else
		        	Log.wtf(tag, message);
	    	}
    	}
    }
    
    /**
     * Scrive un messaggio di testo informativo.
     * 
     * @param message Messaggio informativo da scrivere; la stringa potrebbe contenere 
     *     formattatori, in tal caso va specificato il valore negli argomenti successivi.
     * @param args Valori dei formattatori presenti in message (se ve ne sono).
     */
    public static void info(String message, Object... args) 
    {
    	if (ElioLogger.config.level.ordinal() >= ElioLoggerLevelType.INFO.ordinal()) { 
	    	String tag = ElioLogger.isAppenderEnabled(ElioLoggerLevelType.INFO);
	    	if (!"".equals(tag)) {
	        	if (args.length > 0)
		        	Log.i(tag, String.format(message, args));
		        else
		        	Log.i(tag, message);
	    	}
    	}
    }
}
