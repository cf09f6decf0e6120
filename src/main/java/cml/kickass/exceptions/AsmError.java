/*
 * The position is fixed at creation, but the call stack can be attached later, so getMessage works
 * out its text each time it is read.
 */
package cml.kickass.exceptions;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.CallStack;

/**
 * An error in the assembled program. Its message names the position it was raised at, or, with
 * no position, the innermost entry of the call stack that main attaches.
 */
public class AsmError extends AsmException {
	private final DebugInfo debugInfo;
	private CallStack callStack;

	public AsmError(String message, DebugInfo debugInfo) {
		super(message);
		this.debugInfo = debugInfo;
	}

	public void setCallStack(CallStack callStack) {
		this.callStack = callStack;
	}

	@Override
	public String getMessage() {
		DebugInfo debug = debugInfo;
		// An explicit position wins; the call stack is used only when none was given and it isn't
		// empty.
		if (debug == null && callStack != null && !callStack.isEmpty())
			debug = callStack.peek();
		// With no position at all, the bare message is returned.
		return debug == null ? super.getMessage() : debug.getFormattedErrorMessage(super.getMessage());
	}
}
