/*
 * Maps addressing-mode numbers 0-11 to operand byte counts and readable names.
 */
package cml.kickass.misc;

/**
 * Sizes and names of the addressing modes 0-11 used by MnemonicTable.
 */
public class ArgTypes {

	private static final String[] NAMES = { "none", "immediate", "zeropage",
			"zeropage,x", "zeropage,y", "indirect zeropage,x",
			"indirect zeropage,y", "absolute", "absolute,x", "absolute,y",
			"indirect", "relative" };

	/** Number of operand bytes for the mode. */
	public static int getSize(int argType) {
		if (argType == 0) {
			return 0;
		}
		// Modes 7 to 10 (absolute, absolute,x, absolute,y, indirect) take a two-byte address.
		// Immediate, the zeropage modes and relative (11) take one byte.
		if (argType >= 7 && argType <= 10) {
			return 2;
		}
		return 1;
	}

	public static String typeToString(int argType) {
		// An out-of-range mode gives "unknown" and not an exception.
		if (argType < 0 || argType >= NAMES.length) {
			return "unknown";
		}
		return NAMES[argType];
	}
}
