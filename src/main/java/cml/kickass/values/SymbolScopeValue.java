/*
 * Holds the current Value of one symbol. get and setWithoutSideEffect read and overwrite it
 * directly, while each subclass decides what set does.
 */
package cml.kickass.values;

import cml.kickass.lexvalues.DebugInfo;

/**
 * The slot of a symbol in a symbol table.
 */
public abstract class SymbolScopeValue {
	protected Value value;

	public SymbolScopeValue(Value value) {
		this.value = value;
	}

	public Value get() {
		return value;
	}

	public void setWithoutSideEffect(Value value) {
		this.value = value;
	}

	public abstract void set(Value value, DebugInfo debug);
}
