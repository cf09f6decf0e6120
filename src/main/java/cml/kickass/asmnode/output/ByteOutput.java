/*
 * Produced by a directive once its values are known. Later passes only replay its side output, and
 * delivery writes the bytes before the side output.
 */
package cml.kickass.asmnode.output;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.state.EvaluationState;
import cml.kickass.state.FunctionSideOutput;

/**
 * A finished node: the bytes and the side output that its directive recorded.
 */
public class ByteOutput extends AsmNode {
	private final byte[] bytes;
	private final FunctionSideOutput sideOutput;

	/**
	 * sideOutput may be null; every use below checks it.
	 */
	public ByteOutput(byte[] bytes, FunctionSideOutput sideOutput) {
		this.bytes = bytes;
		this.sideOutput = sideOutput;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		// Replaying makes the effects the directive once had on the state happen again in each
		// pass, at its place in source order.
		if (sideOutput != null)
			sideOutput.replay(state);
		return this;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void deliverOutput(MainOutputReciever reciever) {
		reciever.write(bytes);
		if (sideOutput != null)
			sideOutput.deliver(reciever);
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format(" %02x", b & 0xff));
		builder.addNode("Bytes" + hex, null);
		return builder;
	}
}
