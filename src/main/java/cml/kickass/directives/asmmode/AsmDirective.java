/*
 * Adds nothing but a type for telling main-mode directives apart.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.directives.Directive;
import cml.kickass.lexvalues.DebugInfo;

/**
 * A directive of the assembler's main mode.
 */
public abstract class AsmDirective extends Directive {
	public AsmDirective(DebugInfo debug) {
		super(debug);
	}
}
