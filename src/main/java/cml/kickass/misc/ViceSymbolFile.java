/*
 * Writes the same labels as SymbolFile, one per line, e.g. address 4096 and name start give "al
 * C:1000 .start".
 */
package cml.kickass.misc;

import cml.kickass.state.scope.Scope;

/**
 * The labels in the VICE monitor's label format (al C:1000 .start).
 */
public class ViceSymbolFile extends SymbolFile {
	public ViceSymbolFile(Scope scope) {
		super(scope);
	}

	@Override
	protected String formatLabel(String name, int address) {
		return String.format("al C:%04x .%s", address, name);
	}
}
