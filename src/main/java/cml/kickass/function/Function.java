/*
 * Holds the name and count that the table keys on and screens arguments in call before a
 * subclass's execute runs. Unless takesInvalidArgs is set, execute sees only valid arguments.
 */
package cml.kickass.function;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

/**
 * A function that scripts call by name with a fixed number of arguments. With an invalid
 * argument it gives its invalid value, unless it takes invalid arguments.
 */
public abstract class Function {
	private final String name;
	private final int noOfArgs;
	private final Value invalidValue;
	private final boolean takesInvalidArgs;

	public Function(String name, int noOfArgs, Value invalidValue) {
		// Defaults to not taking invalid arguments.
		this(name, noOfArgs, invalidValue, false);
	}

	public Function(String name, int noOfArgs, Value invalidValue, boolean takesInvalidArgs) {
		this.name = name;
		this.noOfArgs = noOfArgs;
		this.invalidValue = invalidValue;
		this.takesInvalidArgs = takesInvalidArgs;
	}

	public String getName() {
		return name;
	}

	public int getNoOfArgs() {
		return noOfArgs;
	}

	public Value call(Value[] arguments, EvaluationState state, DebugInfo callerDebug) {
		// One invalid argument is enough: execute isn't run, and the stored invalid value is
		// returned as it is.
		if (!takesInvalidArgs)
			for (Value argument : arguments)
				if (argument.isInvalid())
					return invalidValue;
		return execute(arguments, state, callerDebug);
	}

	public abstract Value execute(Value[] arguments, EvaluationState state, DebugInfo callerDebug);
}
