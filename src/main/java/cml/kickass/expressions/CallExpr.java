/*
 * Evaluates the target and then every argument left to right, always all of them. A plain call
 * then goes to the function table and a method call to the target value.
 */
package cml.kickass.expressions;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.NumberValue;
import cml.kickass.values.Value;

import java.util.List;

/**
 * A function call f(a, b), or with a target a method call v.m(a). A method call with an invalid
 * target or argument gives an invalid number.
 */
public class CallExpr extends ExprNode {
	private final ExprNode target;
	private final String name;
	private final List<ExprNode> arguments;

	public CallExpr(ExprNode target, String name, List<ExprNode> arguments, DebugInfo debug) {
		super(debug);
		this.target = target;
		this.name = name;
		this.arguments = arguments;
	}

	@Override
	public Value evaluate(EvaluationState state) {
		Value object = target == null ? null : target.evaluate(state);
		Value[] values = new Value[arguments.size()];
		boolean invalid = object != null && object.isInvalid();
		for (int i = 0; i < values.length; i++) {
			values[i] = arguments.get(i).evaluate(state);
			invalid |= values[i].isInvalid();
		}
		if (object == null)
			return state.getFunctionTable().get(name, values.length, debug).call(values, state, debug);
		// With an invalid target or argument, the method isn't invoked at all.
		return invalid ? NumberValue.invalid : object.invokeMethod(name, values, debug);
	}

	@Override
	public String toString() {
		String args = arguments.toString();
		// The list's "[a, b]" minus its brackets gives "f(a, b)", and an empty list gives "f()".
		return (target == null ? "" : target + ".") + name + "(" + args.substring(1, args.length() - 1) + ")";
	}
}
