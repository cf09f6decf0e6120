/*
 * Returns the same value object every time and ignores the state; it has no position, so debug is
 * null.
 */
package cml.kickass.expressions;

import cml.kickass.state.EvaluationState;
import cml.kickass.values.StringValue;
import cml.kickass.values.Value;

/**
 * A literal: a number, string, char or boolean.
 */
public class ValueExpr extends ExprNode {
	private final Value value;

	public ValueExpr(Value value) {
		super(null);
		this.value = value;
	}

	@Override
	public Value evaluate(EvaluationState state) {
		return value;
	}

	@Override
	public String toString() {
		// Strings get their quotes back for the node tree.
		return value instanceof StringValue ? "\"" + value + "\"" : value.toString();
	}
}
