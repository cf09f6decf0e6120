/*
 * Writes each label of one scope as a line in a text file. Subclasses change only the line format
 * by overriding formatLabel.
 */
package cml.kickass.misc;

import cml.kickass.state.scope.Scope;
import cml.kickass.values.ConstantReferenceValue;
import cml.kickass.values.SymbolScopeValue;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/**
 * The labels of a scope as source lines (.label name=$1000), which .import source reads back.
 */
public class SymbolFile {
	private final Scope scope;

	public SymbolFile(Scope scope) {
		this.scope = scope;
	}

	public void writeFile(String fileName) throws IOException {
		PrintWriter out = new PrintWriter(fileName);
		// getSymbolMap is a TreeMap holding only this pass's symbols, so labels come out sorted by
		// name.
		for (Map.Entry<String, SymbolScopeValue> symbol : scope.getSymbols().getSymbolMap().entrySet()) {
			SymbolScopeValue slot = symbol.getValue();
			// Constants, variables and labels whose value is still invalid are left out.
			if (slot instanceof ConstantReferenceValue && ((ConstantReferenceValue) slot).isLabel && !slot.get().isInvalid())
				out.println(formatLabel(symbol.getKey(), slot.get().getInt(null)));
		}
		out.close();
	}

	protected String formatLabel(String name, int address) {
		// Four lowercase hex digits at least, e.g. 4096 gives ".label start=$1000"; larger
		// addresses get more digits.
		return String.format(".label %s=$%04x", name, address);
	}
}
