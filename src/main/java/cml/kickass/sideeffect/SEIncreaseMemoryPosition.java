/*
 * Records a relative move of the memory position. In later passes replay moves the evaluation
 * state by delta, and at output deliver moves the receiver by the same delta.
 */
package cml.kickass.sideeffect;

import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;

public class SEIncreaseMemoryPosition extends SideEffect {
	private final int delta;

	public SEIncreaseMemoryPosition(int delta) {
		this.delta = delta;
	}

	@Override
	public void replay(EvaluationState state) {
		// Goes through the WithoutSideEffect method, so replaying doesn't record this effect a
		// second time.
		state.increaseMemoryPositionWithoutSideEffect(delta);
	}

	@Override
	public void deliver(MainOutputReciever reciever) {
		reciever.increaseMemoryPosition(delta);
	}
}
