/*
 * Evaluates its arguments in each parse pass until all are known. It then counts the result with
 * the assert manager, adds the report line to the text output and becomes an empty ByteOutput.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.ByteOutput;
import cml.kickass.exceptions.AsmError;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

import java.util.List;

/**
 * .assert "name", value, expected (equal when they print the same) and .asserterror "name",
 * expr (passes when evaluating expr is an error). Each is counted and printed once resolved.
 */
public class AssertDirective extends AsmDirective {
	private final boolean expectError;
	private final List<ExprNode> arguments;

	public AssertDirective(boolean expectError, List<ExprNode> arguments, DebugInfo debug) {
		super(debug);
		this.expectError = expectError;
		this.arguments = arguments;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		state.clearFunctionSideOutput();
		// .assert takes 3 arguments and .asserterror 2; any other count is an error.
		if (arguments.size() != (expectError ? 2 : 3))
			throw new AsmError("Invalid number of arguments", debug);
		// The name is evaluated outside the try, so an error in it fails even an .asserterror.
		Value name = arguments.get(0).evaluate(state);
		boolean ok;
		String result;
		try {
			Value value = arguments.get(1).evaluate(state);
			Value expected = expectError ? value : arguments.get(2).evaluate(state);
			if (name.isInvalid() || value.isInvalid() || expected.isInvalid())
				return this;
			// Values compare by their text. An .asserterror that got no error fails with "no
			// error, got v".
			ok = !expectError && value.toString().equals(expected.toString());
			result = expectError ? "no error, got " + value : "got " + value + (ok ? "" : ", expected " + expected);
		} catch (AsmError e) {
			if (!expectError)
				throw e;
			ok = true;
			result = "got an error";
		}
		// A failed line reads, e.g., "FAILED! : sum -- got 3, expected 4".
		state.getAssertManager().addAssert(ok);
		state.addTextOutput((ok ? "ok" : "FAILED!") + " : " + name + " -- " + result);
		// With no bytes, delivery only passes on the side output, which is taken after the report
		// line was added.
		return new ByteOutput(new byte[0], state.getFunctionSideOutput());
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode(expectError ? "AssertError" : "Assert", debug, arguments);
		return builder;
	}
}
