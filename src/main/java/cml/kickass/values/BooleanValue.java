/*
 * A Boolean value that answers getBoolean and prints as "true" or "false".
 */
package cml.kickass.values;

import cml.kickass.lexvalues.DebugInfo;

public class BooleanValue extends Value {
	private final boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}

	@Override
	public String getType() {
		return "Boolean";
	}

	@Override
	public boolean getBoolean(DebugInfo debug) {
		return value;
	}

	@Override
	public String toString() {
		return Boolean.toString(value);
	}
}
