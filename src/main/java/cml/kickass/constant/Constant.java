/*
 * Holds a name and its value, both final and set once at construction.
 */
package cml.kickass.constant;

import cml.kickass.values.Value;

/**
 * A named value that a library puts in the system scope.
 */
public class Constant {
	private final String name;
	private final Value value;

	public Constant(String name, Value value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Value getValue() {
		return value;
	}
}
