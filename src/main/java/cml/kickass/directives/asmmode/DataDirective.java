/*
 * Evaluates every argument in each parse pass and always moves the memory position by the bytes it
 * made. It becomes a ByteOutput only when all values are valid and no function evaluation went
 * wrong.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.ByteOutput;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.CharToPetsciiConverter;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * .byte .word .dword (values of 1, 2 or 4 bytes, low byte first) and .text (size 0: strings as
 * PETSCII, characters with no mapping dropped). An unknown value still takes its room.
 */
public class DataDirective extends AsmDirective {
	private final int size;
	private final List<ExprNode> arguments;

	public DataDirective(int size, List<ExprNode> arguments, DebugInfo debug) {
		super(debug);
		this.size = size;
		this.arguments = arguments;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		state.clearFunctionSideOutput();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		boolean valid = true;
		for (ExprNode argument : arguments) {
			Value value = argument.evaluate(state);
			valid &= !value.isInvalid();
			if (size == 0) {
				// An invalid string gives no bytes.
				for (char c : value.isInvalid() ? new char[0] : value.getString(debug).toCharArray()) {
					Byte b = CharToPetsciiConverter.convert(c);
					if (b != null)
						bytes.write(b);
				}
				continue;
			}
			// e.g. .word with an unknown value writes 00 00 for now.
			int n = value.isInvalid() ? 0 : value.getInt(debug);
			// Low byte first, 8 bits at a time: .word $1234 writes 34 12. Bits above the size are
			// dropped, so .byte $1ff writes ff, and with the arithmetic shift .word -1 writes ff
			// ff.
			for (int i = 0; i < size; i++, n >>= 8)
				bytes.write(n & 0xff);
		}
		// The position moves even when invalid, so the labels after it still get addresses in this
		// pass.
		state.increaseMemoryPosition(bytes.size());
		// The node stays unfinished to be evaluated again next pass.
		if (!valid || state.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
			return this;
		return new ByteOutput(bytes.toByteArray(), state.getFunctionSideOutput());
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode(size == 0 ? "Text" : "Data" + size, debug, arguments);
		return builder;
	}
}
