/*
 * Reduces a one-argument call to f of an int, and getInt is given the caller's position for its
 * errors.
 */
package cml.kickass.function;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

/**
 * A function with one integer argument.
 */
public abstract class IntFunction extends Function {
	public IntFunction(String name, Value invalidValue) {
		super(name, 1, invalidValue);
	}

	@Override
	public Value execute(Value[] arguments, EvaluationState state, DebugInfo callerDebug) {
		return f(arguments[0].getInt(callerDebug));
	}

	protected abstract Value f(int value);
}
