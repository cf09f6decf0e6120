/*
 * Emits a block of bytes whose count comes from the first argument. Each byte is the low 8 bits of
 * the second argument, evaluated once per index with the symbol i bound to that index. The size
 * must be known on the first evaluation, because it decides how far the memory position moves.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.ByteOutput;
import cml.kickass.exceptions.AsmError;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.state.scope.Scope;
import cml.kickass.state.scope.StdScope;
import cml.kickass.values.NullValue;
import cml.kickass.values.NumberValue;
import cml.kickass.values.SymbolScopeValue;
import cml.kickass.values.Value;
import cml.kickass.values.VariableReferenceValue;

import java.util.ArrayList;

public class FillDirective extends AsmDirective {

	@Override
	public AsmNode copy() {
		return this;
	}

	private ArrayList<ExprNode> arguments;

	public FillDirective(ArrayList<ExprNode> arguments, DebugInfo debug) {
		super(debug);
		this.arguments = arguments;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		state.clearFunctionSideOutput();
		if (arguments.size() != 2)
			throw new AsmError("Invalid number of arguemnts", debug);

		ExprNode argSize = arguments.get(0);
		ExprNode argValue = arguments.get(1);

		// parse to integer
		Value valueSize = argSize.evaluate(state);
		// An unknown size would leave the number of bytes and the memory position undefined, so it
		// is rejected at once.
		if (valueSize.isInvalid())
			throw new AsmError(
					"You must be able to determine the size argument en first pass",
					debug);

		int size = valueSize.getInt(debug);
		// A size of 0 is allowed and produces an empty output.
		if (size < 0)
			throw new AsmError(
					"The size of a fill directive cant be negative. Size="
							+ size, debug);

		// make scope and define symbol
		Scope scope = new StdScope(state.getCurrentScope(), true);
		state.setCurrentScope(scope);

		// One reference object is reused and updated on each step, and setWithoutSideEffect keeps
		// those updates from being recorded as side effects.
		SymbolScopeValue indexVar = new VariableReferenceValue(
				NullValue.instance);
		scope.getSymbols().put("i", indexVar);

		// make output bytes
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			indexVar.setWithoutSideEffect(new NumberValue(i));
			Value value = argValue.evaluate(state);
			// Invalid values leave the byte at 0. For example, size 3 with value i*2 gives 00 02
			// 04, and a value of 300 is stored as 0x2C.
			if (!value.isInvalid())
				bytes[i] = (byte) (value.getInt(debug) & 0xFF);
		}

		// revover old scope and move program counter
		state.setCurrentScope(scope.getParrent());
		state.increaseMemoryPosition(size);

		// keep this node if function evaluation produced errors or invalid
		// side effects
		if (state.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
			return this;

		// return output
		return new ByteOutput(bytes, state.getFunctionSideOutput());
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode("Fill", debug, arguments);
		return builder;
	}

}
