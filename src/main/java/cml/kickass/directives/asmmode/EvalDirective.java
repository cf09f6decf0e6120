/*
 * Never replaces itself: parse runs in every pass, sets or reads the pc, prints or defines its
 * symbol, and keeps the side output of its last run for delivery. The valid field carries over
 * between passes, so the first pass in which the value becomes known reports progress.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.exceptions.AsmError;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.state.FunctionSideOutput;
import cml.kickass.values.ConstantReferenceValue;
import cml.kickass.values.NumberValue;
import cml.kickass.values.Value;
import cml.kickass.values.VariableReferenceValue;
import cml.log.Log;

/**
 * The directives that are evaluated anew in every pass, in source order, so the symbols they
 * define have the right value at each line: .var .const .label and labels (no expression: the
 * pc), .eval, .pc and *=, .print (delivered once, with the last pass's output), .printnow (printed
 * in every pass) and .error. Finished once its value is known.
 */
public class EvalDirective extends AsmDirective {
	private static Log log = new Log("");
	private final String kind;
	private final String name;
	private final ExprNode expr;
	private boolean valid = false;
	private FunctionSideOutput sideOutput;

	public EvalDirective(String kind, String name, ExprNode expr, DebugInfo debug) {
		super(debug);
		this.kind = kind;
		this.name = name;
		this.expr = expr;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		state.clearFunctionSideOutput();
		Integer pc = state.getMemoryPosition();
		// With no expression the value is the pc; an unknown pc gives an invalid number.
		Value value = expr != null ? expr.evaluate(state) : pc == null ? NumberValue.invalid : new NumberValue(pc);
		boolean isValid = !value.isInvalid();
		if (kind.equals("pc"))
			state.setMemoryPosition(isValid ? value.getInt(debug) : null);
		else if (kind.equals("print") && isValid)
			state.addTextOutput(value.toString());
		else if (kind.equals("printnow"))
			log.println(value.toString());
		else if (kind.equals("error") && isValid)
			throw new AsmError(value.toString(), debug);
		else if (name != null)
			state.getCurrentScope().getSymbols().putErrorIfExist(name,
					kind.equals("var") ? new VariableReferenceValue(value) : new ConstantReferenceValue(value, kind.equals("label")),
					"The symbol '" + name + "' is already defined", debug);
		// Taken anew in each pass, so only the last pass's output is delivered.
		sideOutput = state.getFunctionSideOutput();
		// Only the change from invalid to valid counts as progress, not every valid pass.
		if (isValid && !valid)
			state.setMadeMetaProgress();
		valid = isValid;
		return this;
	}

	@Override
	public boolean isFinished() {
		return valid;
	}

	@Override
	public void deliverOutput(MainOutputReciever reciever) {
		if (sideOutput != null)
			sideOutput.deliver(reciever);
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode("." + kind, debug, name == null ? "" : name, expr == null ? "" : expr);
		return builder;
	}
}
