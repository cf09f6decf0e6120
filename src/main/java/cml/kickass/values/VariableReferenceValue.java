package cml.kickass.values;

import cml.kickass.lexvalues.DebugInfo;

/**
 * A symbol slot whose set simply replaces the value and ignores the debug position.
 */
public class VariableReferenceValue extends SymbolScopeValue {
	public VariableReferenceValue(Value value) {
		super(value);
	}

	@Override
	public void set(Value value, DebugInfo debug) {
		setWithoutSideEffect(value);
	}
}
