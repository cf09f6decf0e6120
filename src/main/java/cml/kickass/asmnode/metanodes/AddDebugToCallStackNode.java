/*
 * Wraps a single child; each step pushes the position, runs the list, then pops it.
 */
package cml.kickass.asmnode.metanodes;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;

/**
 * Keeps the import's position on the call stack while the imported tree is evaluated. An error
 * leaves it there, so main can report it.
 */
public class AddDebugToCallStackNode extends AsmNodeList {
	private final DebugInfo debug;

	public AddDebugToCallStackNode(DebugInfo debug, AsmNode node) {
		this.debug = debug;
		add(node);
	}

	@Override
	protected AsmNode step(EvaluationState state, int step) {
		state.getCallStack().push(debug);
		super.step(state, step);
		state.getCallStack().pop();
		// The list's own result is dropped, so this wrapper always stays in the tree.
		return this;
	}
}
