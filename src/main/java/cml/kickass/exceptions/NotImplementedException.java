package cml.kickass.exceptions;

/**
 * Thrown where a node is asked for a step it never takes.
 */
public class NotImplementedException extends AsmException {
	/**
	 * One shared instance is thrown every time, so its stack trace is from when it was created.
	 */
	public static final NotImplementedException intance = new NotImplementedException();

	private NotImplementedException() {
		super("Not implemented");
	}
}
