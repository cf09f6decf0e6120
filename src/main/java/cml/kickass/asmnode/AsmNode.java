/*
 * Every node takes the same three steps in order: registerMetaDefinitions, preParse, then parse. A
 * caller keeps whatever each step returns in place of the node.
 */
package cml.kickass.asmnode;

import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;

/**
 * A node of the program tree. Each step returns the node to keep: the node itself, a node that
 * replaces it or, once resolved, a finished node that only replays what it recorded.
 */
public abstract class AsmNode {

	/**
	 * First step of pass 1: source imports are expanded here.
	 */
	public AsmNode registerMetaDefinitions(EvaluationState state) {
		return this;
	}

	/**
	 * Second step of pass 1: file imports become output here.
	 */
	public AsmNode preParse(EvaluationState state) {
		return this;
	}

	public abstract AsmNode parse(EvaluationState state);

	/**
	 * A node that doesn't override this is never finished.
	 */
	public boolean isFinished() {
		return false;
	}

	public void deliverOutput(MainOutputReciever reciever) {
	}

	/**
	 * The default shares the node instead of making a new one.
	 */
	public AsmNode copy() {
		return this;
	}

	public abstract NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder);
}
