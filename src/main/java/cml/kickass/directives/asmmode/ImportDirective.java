/*
 * Handles the import directive for four file types. The "source" type is handled in
 * registerMetaDefinitions, which loads and lexes the file and wraps it so it runs with its own
 * directory and debug entry. Every other type returns itself there and is handled in preParse. The
 * "binary", "c64" and "text" types become ByteOutput, together with a side effect that advances
 * the memory position by the byte count. parse always throws, so this node must be replaced by one
 * of the earlier steps.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.AssemblerToolbox;
import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.metanodes.AddDebugToCallStackNode;
import cml.kickass.asmnode.metanodes.PreSideEffectsNode;
import cml.kickass.asmnode.metanodes.SetCurrentDirectoryNode;
import cml.kickass.asmnode.output.ByteOutput;
import cml.kickass.directives.Directive;
import cml.kickass.exceptions.AsmError;
import cml.kickass.exceptions.NotImplementedException;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.CharToPetsciiConverter;
import cml.kickass.sideeffect.SEIncreaseMemoryPosition;
import cml.kickass.state.EvaluationState;
import cml.kickass.state.FunctionSideOutput;
import cml.kickass.values.Value;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ImportDirective extends AsmDirective {

	private String type;
	private ExprNode filenameExpr;

	public ImportDirective(String type, ExprNode filenameExpr, DebugInfo debug) {
		super(debug);
		this.type = type;
		this.filenameExpr = filenameExpr;
	}

	@Override
	public Directive copy() {
		return this;
	}

	@Override
	public AsmNode registerMetaDefinitions(EvaluationState state) {
		// Type names are compared without regard to case.
		if (type.equalsIgnoreCase("source")) {
			state.clearFunctionSideOutput();
			Value value = filenameExpr.evaluate(state);
			if (value.isInvalid())
				throw new AsmError(
						"Must be able to solve filename during first parse",
						debug);
			return importSource(state, value.getString(debug));
		}
		return this;
	}

	@Override
	public AsmNode preParse(EvaluationState state) {
		state.clearFunctionSideOutput();
		Value value = filenameExpr.evaluate(state);
		if (value.isInvalid())
			throw new AsmError(
					"Must be able to solve filename during first parse", debug);

		String filename = value.getString(debug);
		AsmNode result = null;
		// "c64" reads the same way as "binary" but discards the file's first two bytes.
		if (type.equalsIgnoreCase("binary"))
			result = importBinary(state, filename, false);
		else if (type.equalsIgnoreCase("c64"))
			result = importBinary(state, filename, true);
		else if (type.equalsIgnoreCase("text"))
			result = importText(state, filename);
		else
			throw new AsmError("Unknown import type '" + type + "'", debug);

		return result;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		// For every type preParse either returns a ByteOutput or throws, so this method has no
		// work of its own.
		throw NotImplementedException.intance;
	}

	private AsmNode importBinary(EvaluationState state, String filename,
			boolean isC64Fmt) {
		InputStream stream = state.openFile(filename, debug);
		byte[] outputData = new byte[0];

		// read file
		try (stream) {
			// read file to buffer
			final int maxSize = 65536;
			byte[] buffer = new byte[maxSize];
			if (isC64Fmt)
				stream.read(buffer, 0, 2); // skip first 2 bytes

			// One read call of at most 65536 bytes is made. A return of -1 at end of stream is
			// treated as 0, which gives an empty output.
			int size = stream.read(buffer, 0, maxSize);
			if (size < 0)
				size = 0;

			// make output
			outputData = new byte[size];
			for (int i = 0; i < size; i++)
				outputData[i] = buffer[i];

		} catch (Exception e) {
			// Any exception, including one from read or close, is reported as an AsmError that
			// names the file.
			throw new AsmError("Can't read file: " + filename, debug);
		}

		// add memory postion side effect
		state.addSideEffect(new SEIncreaseMemoryPosition(outputData.length));

		// return data
		return new ByteOutput(outputData, state.getFunctionSideOutput());
	}

	private AsmNode importSource(EvaluationState state, String filename) {
		// side output from evaluating the filename is placed ahead of the
		// imported source
		FunctionSideOutput funcOut = state.getFunctionSideOutput();
		File file = state.getFile(filename, debug);
		// The source is lexed at this point, during meta-definition registration.
		AsmNode source = AssemblerToolbox.loadAndLex(file, state, debug);
		AsmNode sourceWithDebug = new AddDebugToCallStackNode(debug, source);
		// The lexed tree is wrapped twice. The inner layer adds this directive's debug info, and
		// the outer layer carries the imported file's parent directory.
		AsmNode importedSource = new SetCurrentDirectoryNode(file.getParentFile(),
				sourceWithDebug);
		// The imported tree registers its own meta definitions immediately, so source imports
		// nested inside it are expanded in this same pass.
		importedSource = importedSource.registerMetaDefinitions(state);
		// With no side output the wrapper is left out.
		return funcOut == null ? importedSource : new PreSideEffectsNode(funcOut,
				importedSource);
	}

	private AsmNode importText(EvaluationState state, String filename) {
		InputStream stream = state.openFile(filename, debug);
		byte[] outputData = new byte[0];

		// read file
		try (stream) {
			// get reader
			InputStreamReader reader = new InputStreamReader(stream);

			// read file to buffer
			final int maxSize = 65536;
			char buffer[] = new char[maxSize];
			int size = reader.read(buffer, 0, maxSize);
			if (size < 0)
				size = 0;

			// count how many chars
			int validSize = 0;
			// A first pass counts the characters the converter maps, so the array can be sized
			// exactly. For example, 5 characters with one unmapped character give 4 bytes.
			for (int i = 0; i < size; i++)
				if (CharToPetsciiConverter.convert(buffer[i]) != null)
					validSize++;

			// create bytes
			outputData = new byte[validSize];
			int outputIndex = 0;
			// The second pass copies converted bytes in order and drops any character that maps to
			// null.
			for (int i = 0; i < size; i++) {
				Byte val = CharToPetsciiConverter.convert(buffer[i]);
				if (val != null)
					outputData[outputIndex++] = val;
			}

		} catch (Exception e) {
			throw new AsmError("Can't read file: " + filename, debug);
		}

		// add memory postion side effect
		state.addSideEffect(new SEIncreaseMemoryPosition(outputData.length));

		// return data
		return new ByteOutput(outputData, state.getFunctionSideOutput());

	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode("Import", debug, type, filenameExpr);
		return builder;
	}
}
