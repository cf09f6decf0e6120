/*
 * The base of the wrapper nodes. One loop serves all three steps, chosen by a step number, and
 * replacements are written back in place so the next step and the next pass see them.
 */
package cml.kickass.asmnode.metanodes;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of nodes. Each step runs on every child in order and keeps what the child returns;
 * a child that changed is progress. Subclasses wrap the children in an action of their own.
 */
public class AsmNodeList extends AsmNode {
	/**
	 * Step numbers that step maps to registerMetaDefinitions, preParse and parse.
	 */
	protected static final int META = 0, PREPARSE = 1, PARSE = 2;
	private final List<AsmNode> nodes = new ArrayList<AsmNode>();

	public void add(AsmNode node) {
		nodes.add(node);
	}

	@Override
	public AsmNode registerMetaDefinitions(EvaluationState state) {
		return step(state, META);
	}

	@Override
	public AsmNode preParse(EvaluationState state) {
		return step(state, PREPARSE);
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		return step(state, PARSE);
	}

	protected AsmNode step(EvaluationState state, int step) {
		for (int i = 0; i < nodes.size(); i++) {
			AsmNode node = nodes.get(i);
			AsmNode result = step == META ? node.registerMetaDefinitions(state)
					: step == PREPARSE ? node.preParse(state) : node.parse(state);
			// Identity, not equality, decides progress: a child that returns itself, even after
			// changing inside, doesn't count here.
			if (result != node) {
				nodes.set(i, result);
				state.setMadeMetaProgress();
			}
		}
		// The list always keeps itself; only its children are swapped.
		return this;
	}

	@Override
	public boolean isFinished() {
		// An empty list counts as finished, since no child is unfinished.
		for (AsmNode node : nodes)
			if (!node.isFinished())
				return false;
		return true;
	}

	@Override
	public void deliverOutput(MainOutputReciever reciever) {
		for (AsmNode node : nodes)
			node.deliverOutput(reciever);
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode(getClass().getSimpleName(), null);
		builder.addChildren(nodes);
		return builder;
	}
}
