package org.fenrirex.elio.logger;

/**
 * Objetto di enumerazione che definisce i tipi di log possibili nel sistema Elio
 */ 
public enum ElioLoggerLevelType
{
	/**
	 * Declaration order is the severity order that ElioLogger compares by ordinal; reordering
	 * changes which levels are enabled.
	 */
	NONE,
	
	FATAL,
	
	ERROR,
	
	WARN,
	
	INFO,
	
	DEBUG,
	
	VERBOSE;
}
