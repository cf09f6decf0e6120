/*
 * Keeps the source position for subclasses, which pass it to their errors.
 */
package cml.kickass.directives;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.lexvalues.DebugInfo;

/**
 * A node written in the source, with its position.
 */
public abstract class Directive extends AsmNode {
	protected DebugInfo debug;

	public Directive(DebugInfo debug) {
		this.debug = debug;
	}
}
