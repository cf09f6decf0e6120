/*
 * An unchangeable pair of an addressing-mode number and the operand value, as returned by
 * getCmdArgument.
 */
package cml.kickass.misc;

import cml.kickass.values.Value;

/**
 * An instruction's addressing mode (see ArgTypes) and its value.
 */
public class Argument {
	private final int type;
	private final Value value;

	public Argument(int type, Value value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public Value getValue() {
		return value;
	}
}
