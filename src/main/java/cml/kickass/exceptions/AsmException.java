/*
 * Lets callers catch the assembler's own errors apart from other runtime exceptions.
 */
package cml.kickass.exceptions;

/**
 * Base of the assembler's own errors. Unchecked, so evaluation code can throw it anywhere.
 */
public class AsmException extends RuntimeException {
	public AsmException(String message) {
		super(message);
	}
}
