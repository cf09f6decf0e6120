/*
 * Holds a scope's symbols in two sorted maps. reset moves this pass's map to lastPass. get falls
 * back to lastPass only for constants and labels.
 */
package cml.kickass.state.scope;

import cml.kickass.exceptions.AsmError;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.values.ConstantReferenceValue;
import cml.kickass.values.SymbolScopeValue;

import java.util.Map;
import java.util.TreeMap;

/**
 * The symbols of a scope. After a reset the labels and constants of the last pass stay visible
 * until they are defined again, so forward references resolve; variables don't.
 */
public class SymbolTable {
	private Map<String, SymbolScopeValue> symbols = new TreeMap<String, SymbolScopeValue>();
	private Map<String, SymbolScopeValue> lastPass = new TreeMap<String, SymbolScopeValue>();

	public void reset() {
		// The old map is kept whole, not copied; symbols from two passes back are dropped.
		lastPass = symbols;
		symbols = new TreeMap<String, SymbolScopeValue>();
	}

	public void put(String name, SymbolScopeValue value) {
		symbols.put(name, value);
	}

	/**
	 * Only the current pass is checked, so a name defined in the last pass can be defined again.
	 */
	public void putErrorIfExist(String name, SymbolScopeValue value, String errorMessage, DebugInfo debug) {
		if (symbols.containsKey(name))
			throw new AsmError(errorMessage, debug);
		symbols.put(name, value);
	}

	public SymbolScopeValue get(String name) {
		SymbolScopeValue value = symbols.get(name);
		// A variable from the last pass reads as null, meaning undefined, until it is set in this
		// pass.
		if (value == null && lastPass.get(name) instanceof ConstantReferenceValue)
			return lastPass.get(name);
		return value;
	}

	/**
	 * The live map of this pass, without last-pass entries.
	 */
	public Map<String, SymbolScopeValue> getSymbolMap() {
		return symbols;
	}
}
