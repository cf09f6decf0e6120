/*
 * Wraps an addressing mode and operand so a script can pass them around as a value.
 */
package cml.kickass.values;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.Argument;

/**
 * An instruction operand: an addressing mode (the AT_ numbers) and a value.
 */
public class AsmCommandArgumentValue extends Value {
	private final int type;
	private final Value value;

	public AsmCommandArgumentValue(int type, Value value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public String getType() {
		return "CmdArgument";
	}

	@Override
	public Argument getCmdArgument(DebugInfo debug) {
		// A new Argument is built on every call from the same type and value.
		return new Argument(type, value);
	}

	@Override
	public Value invokeMethod(String name, Value[] arguments, DebugInfo debug) {
		// Scripts can read the parts back: getType() gives the mode as a number and getValue()
		// gives the operand.
		if (name.equals("getType") && arguments.length == 0)
			return new NumberValue(type);
		if (name.equals("getValue") && arguments.length == 0)
			return value;
		return super.invokeMethod(name, arguments, debug);
	}

	@Override
	public String toString() {
		return "CmdArgument(" + type + "," + value + ")";
	}
}
