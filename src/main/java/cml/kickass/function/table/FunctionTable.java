/*
 * get takes the caller's position so that a failed lookup can be reported there.
 */
package cml.kickass.function.table;

import cml.kickass.function.Function;
import cml.kickass.lexvalues.DebugInfo;

/**
 * The functions a script can call, found by name and number of arguments.
 */
public interface FunctionTable {
	void add(Function function);

	Function get(String name, int noOfArgs, DebugInfo callerDebug);
}
