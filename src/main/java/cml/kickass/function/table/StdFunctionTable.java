/*
 * Keeps functions under "name/count", e.g. "sin/1", so one name can have several argument counts.
 * The set of bare names tells a wrong count apart from an unknown name.
 */
package cml.kickass.function.table;

import cml.kickass.exceptions.AsmError;
import cml.kickass.function.Function;
import cml.kickass.lexvalues.DebugInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StdFunctionTable implements FunctionTable {
	private final Map<String, Function> functions = new HashMap<String, Function>();
	private final Set<String> names = new HashSet<String>();

	@Override
	public void add(Function function) {
		// Adding the same name and count again replaces the earlier function.
		functions.put(function.getName() + "/" + function.getNoOfArgs(), function);
		names.add(function.getName());
	}

	@Override
	public Function get(String name, int noOfArgs, DebugInfo callerDebug) {
		Function function = functions.get(name + "/" + noOfArgs);
		if (function != null)
			return function;
		// The name exists with other counts, so the error is about the count.
		if (names.contains(name))
			throw new AsmError("The function '" + name + "' doesn't take " + noOfArgs + " arguments", callerDebug);
		throw new AsmError("Unknown function '" + name + "'", callerDebug);
	}
}
