/*
 * Evaluates both sides before checking validity. Binary operators are passed to the left value,
 * and the unary ones are worked here.
 */
package cml.kickass.expressions;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.BooleanValue;
import cml.kickass.values.NumberValue;
import cml.kickass.values.Value;

/**
 * A binary operator, or with no right side a unary one: - ! and < (low byte) > (high byte).
 * An invalid operand gives an invalid number.
 */
public class OperatorExpr extends ExprNode {
	private final String operator;
	private final ExprNode left;
	private final ExprNode right;

	public OperatorExpr(String operator, ExprNode left, ExprNode right, DebugInfo debug) {
		super(debug);
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	@Override
	public Value evaluate(EvaluationState state) {
		Value l = left.evaluate(state);
		Value r = right == null ? null : right.evaluate(state);
		// Any invalid operand, even for !, gives an invalid number rather than an invalid boolean.
		if (l.isInvalid() || (r != null && r.isInvalid()))
			return NumberValue.invalid;
		if (r != null)
			return l.operate(operator, r, debug);
		if (operator.equals("!"))
			return new BooleanValue(!l.getBoolean(debug));
		if (operator.equals("-"))
			return new NumberValue(-l.getDouble(debug));
		// Any other unary operator takes the high byte: $1234 gives $34 for < and $12 for >.
		int n = l.getInt(debug);
		return new NumberValue(operator.equals("<") ? n & 0xff : (n >> 8) & 0xff);
	}

	@Override
	public String toString() {
		// Binary forms are bracketed so nesting shows, e.g. "(a+(b*2))".
		return right == null ? operator + left : "(" + left + operator + right + ")";
	}
}
