/*
 * Adds four functions, each turning an integer into text in its own base; NAMES and RADIXES are
 * paired by index and must stay the same length.
 */
package cml.kickass.libraries;

import cml.kickass.function.Function;
import cml.kickass.function.IntFunction;
import cml.kickass.values.NumberValue;
import cml.kickass.values.StringValue;
import cml.kickass.values.Value;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Numbers as text in base 10, 16, 2 and 8, for printing.
 */
public class PrintLibrary implements Library {
	private static final String[] NAMES = { "toIntString", "toHexString", "toBinaryString", "toOctalString" };
	private static final int[] RADIXES = { 10, 16, 2, 8 };

	@Override
	public Collection<Function> getFunctions() {
		Collection<Function> functions = new ArrayList<Function>();
		for (int i = 0; i < NAMES.length; i++) {
			// Copied to a final local in each iteration, so each anonymous function keeps its own
			// base.
			final int radix = RADIXES[i];
			functions.add(new IntFunction(NAMES[i], NumberValue.invalid) {
				@Override
				protected Value f(int value) {
					// A negative number keeps a minus sign and is not shown in two's complement:
					// -1 in base 16 gives "-1", and 255 gives "ff".
					return new StringValue(Integer.toString(value, radix));
				}
			});
		}
		return functions;
	}
}
