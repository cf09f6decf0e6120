/*
 * A text value that reports only the string representation.
 */
package cml.kickass.values;

import cml.kickass.lexvalues.DebugInfo;

public class StringValue extends Value {
	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	@Override
	public boolean hasRepresentation(int representation) {
		return representation == RP_STRINGVALUE;
	}

	@Override
	public String getType() {
		return "String";
	}

	@Override
	public String getString(DebugInfo debug) {
		return value;
	}

	@Override
	public String toString() {
		// The raw text without quotes, which HashtableValue keys and writeln rely on.
		return value;
	}
}
