/*
 * Subclasses evaluate against the state they are given each time they are asked; debug may be
 * null, as for literals.
 */
package cml.kickass.expressions;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

/**
 * An expression of the source. toString gives it back as text for the node tree.
 */
public abstract class ExprNode {
	protected final DebugInfo debug;

	public ExprNode(DebugInfo debug) {
		this.debug = debug;
	}

	public abstract Value evaluate(EvaluationState state);
}
