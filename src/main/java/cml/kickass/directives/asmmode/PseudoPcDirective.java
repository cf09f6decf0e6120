/*
 * Owns its block rather than being replaced by it. The first two steps are passed through, and
 * parse sets the pc around the block's parse and moves it back after.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.metanodes.AsmNodeList;
import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

import java.util.Collections;

/**
 * .pseudopc expr { ... }: inside the block the pc (and so each label) counts from expr, while
 * the bytes go on at the real position. After the block the pc is the real position again.
 */
public class PseudoPcDirective extends AsmDirective {
	private final ExprNode expr;
	private final AsmNode block;

	public PseudoPcDirective(ExprNode expr, AsmNodeList block, DebugInfo debug) {
		super(debug);
		this.expr = expr;
		this.block = block;
	}

	@Override
	public AsmNode registerMetaDefinitions(EvaluationState state) {
		// The block is an AsmNodeList, which always returns itself, so the result can be dropped.
		block.registerMetaDefinitions(state);
		return this;
	}

	@Override
	public AsmNode preParse(EvaluationState state) {
		block.preParse(state);
		return this;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		state.clearFunctionSideOutput();
		Value value = expr.evaluate(state);
		// Saved before the pc changes and put back right after, so the real position goes on from
		// where the directive sits.
		Integer realPosition = state.getRealMemoryPosition();
		// An invalid start makes the pc unknown inside the block.
		state.setMemoryPositionWithoutSideEffect(value.isInvalid() ? null : value.getInt(debug));
		state.setRealMemoryPosition(realPosition);
		block.parse(state);
		// The block's bytes have moved the real position, and the pc resumes there: a 3-byte block
		// at real $1000 leaves the pc at $1003, whatever the pseudo start was.
		state.setMemoryPositionWithoutSideEffect(state.getRealMemoryPosition());
		return this;
	}

	@Override
	public boolean isFinished() {
		return block.isFinished();
	}

	@Override
	public void deliverOutput(MainOutputReciever reciever) {
		block.deliverOutput(reciever);
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode("PseudoPc", debug, expr);
		builder.addChildren(Collections.singletonList(block));
		return builder;
	}
}
