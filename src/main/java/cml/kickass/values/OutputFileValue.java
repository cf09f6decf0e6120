/*
 * A named output file that scripts write lines to. Each writeln becomes a stream-output side
 * effect on the evaluation state and is delivered with the other effects.
 */
package cml.kickass.values;

import cml.kickass.asmnode.output.reciever.OutputStreamType;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;

import java.io.File;

/**
 * A file that the program writes lines to with writeln(text). The lines are written in the
 * output pass, beside the source that created the file.
 */
public class OutputFileValue extends Value {
	/**
	 * Made with a null state, so its name is left as given.
	 */
	public static final OutputFileValue invalid = new OutputFileValue("", null);
	private final String fileName;
	private final EvaluationState state;

	public OutputFileValue(String fileName, EvaluationState state) {
		// The name is joined to the state's current directory when the value is created, not when
		// lines are written.
		this.fileName = state == null ? fileName : new File(state.getCurrentDirectory(), fileName).getPath();
		this.state = state;
	}

	@Override
	public boolean isInvalid() {
		return this == invalid;
	}

	@Override
	public String getType() {
		return "OutputFile";
	}

	@Override
	public Value invokeMethod(String name, Value[] arguments, DebugInfo debug) {
		// writeln() with no argument writes an empty line; two or more arguments fall through to
		// the base class.
		if (name.equals("writeln") && arguments.length <= 1) {
			state.addStreamOutput(OutputStreamType.FILE, fileName, arguments.length == 0 ? "" : arguments[0].toString());
			return NullValue.instance;
		}
		return super.invokeMethod(name, arguments, debug);
	}
}
