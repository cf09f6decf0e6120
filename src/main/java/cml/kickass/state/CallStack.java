package cml.kickass.state;

import cml.kickass.lexvalues.DebugInfo;

import java.util.Stack;

/**
 * The positions of the imports whose files are being evaluated, innermost on top.
 */
public class CallStack extends Stack<DebugInfo> {
}
