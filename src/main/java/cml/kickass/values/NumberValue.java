/*
 * A number value holding a double, with one shared invalid instance.
 */
package cml.kickass.values;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.Argument;

public class NumberValue extends Value {
	/**
	 * NaN marks it, but validity goes by identity, so a NaN from a computation such as sqrt(-1)
	 * still counts as a valid number.
	 */
	public static final NumberValue invalid = new NumberValue(Double.NaN);
	private final double value;

	public NumberValue(double value) {
		this.value = value;
	}

	@Override
	public boolean isInvalid() {
		return this == invalid;
	}

	@Override
	public boolean hasRepresentation(int representation) {
		return representation == RP_DOUBLEVALUE;
	}

	@Override
	public String getType() {
		return "Number";
	}

	@Override
	public double getDouble(DebugInfo debug) {
		return value;
	}

	/**
	 * A plain number is an absolute (or zeropage or relative) argument.
	 */
	@Override
	public Argument getCmdArgument(DebugInfo debug) {
		// 7 is the absolute mode in ArgTypes.
		return new Argument(7, this);
	}

	@Override
	public String toString() {
		if (isInvalid())
			return "<<Invalid>>";
		// A whole finite value prints without a fraction: 3.0 gives "3", 2.5 gives "2.5", and
		// infinity and NaN use Double.toString.
		return value == Math.rint(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
	}
}
