/*
 * Supplies the default behaviour of every script value. Each conversion getter and invokeMethod
 * throws an AsmError naming getType(), so a subclass overrides only what its kind supports.
 * operate is built on those same getters: it converts both sides to booleans or doubles and wraps
 * the result in a new BooleanValue, NumberValue or StringValue, so its type errors come from the
 * getters.
 */
package cml.kickass.values;

import cml.kickass.exceptions.AsmError;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.Argument;

/**
 * A value of the script language. The operators and methods that a kind of value lacks are
 * errors that name its type.
 */
public abstract class Value {
	/**
	 * These are the representation codes passed to hasRepresentation, which answers false for both
	 * unless a subclass overrides it.
	 */
	public static final int RP_DOUBLEVALUE = 0;
	public static final int RP_STRINGVALUE = 1;

	/**
	 * An invalid value is one that can't be known yet in this pass, such as an unknown symbol.
	 */
	public boolean isInvalid() {
		return false;
	}

	public boolean hasRepresentation(int representation) {
		return false;
	}

	public abstract String getType();

	public double getDouble(DebugInfo debug) {
		throw new AsmError("a " + getType() + " is not a number", debug);
	}

	/**
	 * The cast cuts the fraction toward zero, so 3.9 gives 3 and -3.9 gives -3.
	 */
	public int getInt(DebugInfo debug) {
		return (int) getDouble(debug);
	}

	public String getString(DebugInfo debug) {
		throw new AsmError("a " + getType() + " is not a string", debug);
	}

	public boolean getBoolean(DebugInfo debug) {
		throw new AsmError("a " + getType() + " is not a boolean", debug);
	}

	public Argument getCmdArgument(DebugInfo debug) {
		throw new AsmError("a " + getType() + " is not a valid command argument", debug);
	}

	public Value invokeMethod(String name, Value[] arguments, DebugInfo debug) {
		throw new AsmError("a " + getType() + " has no method '" + name + "' with " + arguments.length + " arguments", debug);
	}

	/**
	 * The binary operators: equality and boolean logic for every value, + joins strings, and
	 * the rest take numbers.
	 */
	public Value operate(String operator, Value right, DebugInfo debug) {
		// Equality compares the toString texts of the two sides, not their types or numeric
		// values.
		if (operator.equals("=="))
			return new BooleanValue(toString().equals(right.toString()));
		if (operator.equals("!="))
			return new BooleanValue(!toString().equals(right.toString()));
		// Java short-circuits here, so when the left side alone decides the result, the right side
		// is never checked for being a boolean.
		if (operator.equals("&&"))
			return new BooleanValue(getBoolean(debug) && right.getBoolean(debug));
		if (operator.equals("||"))
			return new BooleanValue(getBoolean(debug) || right.getBoolean(debug));
		if (operator.equals("+") && (this instanceof StringValue || right instanceof StringValue))
			return new StringValue(toString() + right.toString());
		// Every remaining operator needs two numbers, so a non-number side throws here before the
		// operator is even looked at.
		double a = getDouble(debug);
		double b = right.getDouble(debug);
		switch (operator) {
		case "+": return new NumberValue(a + b);
		case "-": return new NumberValue(a - b);
		case "*": return new NumberValue(a * b);
		case "/": return new NumberValue(a / b);
		// The bitwise operators first truncate both sides to long, so 5.7 & 3 works on 5 and 3 and
		// gives 1.
		case "&": return new NumberValue((long) a & (long) b);
		case "|": return new NumberValue((long) a | (long) b);
		case "^": return new NumberValue((long) a ^ (long) b);
		case "<<": return new NumberValue((long) a << (long) b);
		case ">>": return new NumberValue((long) a >> (long) b);
		case "<": return new BooleanValue(a < b);
		case ">": return new BooleanValue(a > b);
		case "<=": return new BooleanValue(a <= b);
		default: return new BooleanValue(a >= b);
		}
	}
}
