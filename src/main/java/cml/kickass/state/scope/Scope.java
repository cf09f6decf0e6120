/*
 * A scope gives its own symbol table, its parent, and a hook run before each pass.
 */
package cml.kickass.state.scope;

/**
 * A level of symbols. Lookups that fail here go on to the parent.
 */
public interface Scope {
	SymbolTable getSymbols();

	Scope getParrent();

	void resetBeforePass();
}
