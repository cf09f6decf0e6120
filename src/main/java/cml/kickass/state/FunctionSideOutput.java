/*
 * Collects an evaluation's side effects in one ordered list. replay runs them against the state in
 * a later pass, and deliver sends them to the output receiver. Both walk the list in the order the
 * effects were added.
 */
package cml.kickass.state;

import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.asmnode.output.reciever.OutputStreamType;
import cml.kickass.sideeffect.SideEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * What an evaluation did besides giving a value, in order: memory moves and stream output.
 */
public class FunctionSideOutput {
	private final List<SideEffect> sideEffects = new ArrayList<SideEffect>();

	public void addSideEffect(SideEffect e) {
		sideEffects.add(e);
	}

	/**
	 * The stream effect keeps the empty replay, so replaying never writes output; only deliver
	 * sends the content.
	 */
	public void addStreamOutput(final OutputStreamType streamType, final String streamName, final Object content) {
		sideEffects.add(new SideEffect() {
			@Override
			public void deliver(MainOutputReciever reciever) {
				reciever.streamOutput(streamType, streamName, content);
			}
		});
	}

	/**
	 * Repeats the effects on the state in a later pass, without recording them again.
	 */
	public void replay(EvaluationState state) {
		for (SideEffect e : sideEffects)
			e.replay(state);
	}

	public void deliver(MainOutputReciever reciever) {
		for (SideEffect e : sideEffects)
			e.deliver(reciever);
	}
}
