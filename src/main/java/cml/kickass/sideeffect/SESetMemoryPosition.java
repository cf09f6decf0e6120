/*
 * Records a jump of the memory position to a fixed address. replay applies it to the evaluation
 * state, and deliver applies it to the output receiver.
 */
package cml.kickass.sideeffect;

import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;

public class SESetMemoryPosition extends SideEffect {
	private final int position;

	public SESetMemoryPosition(int position) {
		this.position = position;
	}

	@Override
	public void replay(EvaluationState state) {
		// Goes through the WithoutSideEffect method, so replaying doesn't record the jump a second
		// time.
		state.setMemoryPositionWithoutSideEffect(position);
	}

	@Override
	public void deliver(MainOutputReciever reciever) {
		reciever.setMemoryPosition(position);
	}
}
