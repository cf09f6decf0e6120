/*
 * Adds asNumber, which reads the text of its one argument as a double and reports text that isn't
 * a number as an error at the call.
 */
package cml.kickass.libraries;

import cml.kickass.exceptions.AsmError;
import cml.kickass.function.Function;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.NumberValue;
import cml.kickass.values.Value;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Small general functions: asNumber(string) reads a number from text, such as a command-line
 * value.
 */
public class MiscLibrary implements Library {

	@Override
	public Collection<Function> getFunctions() {
		Collection<Function> functions = new ArrayList<Function>();
		functions.add(new Function("asNumber", 1, NumberValue.invalid) {
			@Override
			public Value execute(Value[] arguments, EvaluationState state, DebugInfo callerDebug) {
				String text = arguments[0].getString(callerDebug);
				try {
					// Surrounding spaces are dropped and Java's double syntax applies, so " 12 "
					// gives 12 and "1e3" gives 1000, while "$10" fails; the message quotes the
					// untrimmed text.
					return new NumberValue(Double.parseDouble(text.trim()));
				} catch (NumberFormatException e) {
					throw new AsmError("'" + text + "' is not a number", callerDebug);
				}
			}
		});
		return functions;
	}
}
