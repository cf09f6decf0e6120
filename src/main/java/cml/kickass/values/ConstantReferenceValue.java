/*
 * A symbol slot whose value is set at creation and can't be reassigned afterwards.
 */
package cml.kickass.values;

import cml.kickass.exceptions.AsmError;
import cml.kickass.lexvalues.DebugInfo;

/**
 * A symbol that can't be assigned to: a constant, or a label (which the symbol files list).
 */
public class ConstantReferenceValue extends SymbolScopeValue {
	public final boolean isLabel;

	/**
	 * Not a label, so symbol files leave it out.
	 */
	public ConstantReferenceValue(Value value) {
		this(value, false);
	}

	public ConstantReferenceValue(Value value, boolean isLabel) {
		super(value);
		this.isLabel = isLabel;
	}

	@Override
	public void set(Value value, DebugInfo debug) {
		// Every assignment fails with an error at the given position, whatever the value.
		throw new AsmError("Can't assign a value to a constant", debug);
	}
}
