/*
 * Base of the recorded effects; FunctionSideOutput keeps them in order and replays or delivers
 * them.
 */
package cml.kickass.sideeffect;

import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;

/**
 * An effect of a node that is replayed on the state in later passes and delivered to the output.
 */
public abstract class SideEffect {
	/**
	 * Empty by default, for effects that change only the output and not the evaluation state, such
	 * as stream output.
	 */
	public void replay(EvaluationState state) {
	}

	public abstract void deliver(MainOutputReciever reciever);
}
