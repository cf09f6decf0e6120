/*
 * Looks the name up from the current scope out through each parent, and the first hit wins, so an
 * inner symbol hides an outer one of the same name.
 */
package cml.kickass.expressions;

import cml.kickass.exceptions.AsmError;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.state.scope.Scope;
import cml.kickass.values.NumberValue;
import cml.kickass.values.SymbolScopeValue;
import cml.kickass.values.Value;

/**
 * A symbol's value, or with an assignment (name = expr) the symbol set to a new value. An
 * unknown symbol is an invalid number, or an error in the pass that fails on invalid values.
 */
public class SymbolExpr extends ExprNode {
	private final String name;
	private final ExprNode assignment;

	public SymbolExpr(String name, ExprNode assignment, DebugInfo debug) {
		super(debug);
		this.name = name;
		this.assignment = assignment;
	}

	@Override
	public Value evaluate(EvaluationState state) {
		SymbolScopeValue symbol = null;
		for (Scope scope = state.getCurrentScope(); scope != null && symbol == null; scope = scope.getParrent())
			symbol = scope.getSymbols().get(name);
		// An assignment to an unknown symbol is always an error; a plain read is one only when the
		// state fails on invalid values.
		if (symbol == null && (assignment != null || state.failOnInvalidValue()))
			throw new AsmError("Unknown symbol '" + name + "'", debug);
		if (symbol == null)
			return NumberValue.invalid;
		if (assignment == null)
			return symbol.get();
		// The right side is evaluated after the lookup, and its value is both stored and returned
		// as the expression's value.
		Value value = assignment.evaluate(state);
		symbol.set(value, debug);
		return value;
	}

	@Override
	public String toString() {
		return assignment == null ? name : name + "=" + assignment;
	}
}
