/*
 * Pairs recorded side output with the tree it came before. It is replayed into the state ahead of
 * the tree's parse and delivered ahead of the tree's output.
 */
package cml.kickass.asmnode.metanodes;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;
import cml.kickass.state.FunctionSideOutput;

/**
 * Side output that comes before a tree, such as the output of evaluating an import's file name.
 */
public class PreSideEffectsNode extends AsmNodeList {
	private final FunctionSideOutput sideOutput;

	public PreSideEffectsNode(FunctionSideOutput sideOutput, AsmNode node) {
		this.sideOutput = sideOutput;
		add(node);
	}

	@Override
	protected AsmNode step(EvaluationState state, int step) {
		// Replayed only in the parse step, once per parse pass, before any child runs.
		if (step == PARSE)
			sideOutput.replay(state);
		return super.step(state, step);
	}

	@Override
	public void deliverOutput(MainOutputReciever reciever) {
		sideOutput.deliver(reciever);
		super.deliverOutput(reciever);
	}
}
