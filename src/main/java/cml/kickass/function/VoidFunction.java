/*
 * Registered with zero arguments, so the table finds it only for calls with none; execute ignores
 * the empty array.
 */
package cml.kickass.function;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

/**
 * A function with no arguments.
 */
public abstract class VoidFunction extends Function {
	public VoidFunction(String name, Value invalidValue) {
		super(name, 0, invalidValue);
	}

	@Override
	public Value execute(Value[] arguments, EvaluationState state, DebugInfo callerDebug) {
		return f();
	}

	protected abstract Value f();
}
