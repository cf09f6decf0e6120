/*
 * Maps one character to a PETSCII byte, using the ranges below.
 */
package cml.kickass.misc;

/**
 * Converts characters to PETSCII (unshifted: lowercase letters give $41-$5a).
 */
public class CharToPetsciiConverter {

	/** The PETSCII byte for c, or null if c has none. */
	public static Byte convert(char c) {
		// Space to @ and the brackets keep their ASCII codes.
		if ((c >= 0x20 && c <= 0x40) || c == '[' || c == ']') {
			return (byte) c;
		}
		if (c >= 'a' && c <= 'z') {
			return (byte) (c - 'a' + 0x41);
		}
		if (c >= 'A' && c <= 'Z') {
			// 'A' gives $c1, 'Z' gives $da.
			return (byte) (c - 'A' + 0xc1);
		}
		if (c == '\n') {
			// A newline becomes a carriage return.
			return (byte) 0x0d;
		}
		return null;
	}
}
