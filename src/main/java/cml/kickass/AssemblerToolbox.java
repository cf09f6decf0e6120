/*
 * Turns a source, given by name, as a file or as a stream, into its node tree, and prints the
 * memory map of the assembled output. Each loadAndLex overload narrows its input and hands it on.
 * A name becomes a File through the state, a File becomes a stream, and the stream is lexed and
 * parsed.
 */
package cml.kickass;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.output.reciever.MemoryBlock;
import cml.kickass.exceptions.AsmError;
import cml.kickass.lexandparse.Lexer;
import cml.kickass.lexandparse.parser;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class AssemblerToolbox {

	public static AsmNode loadAndLex(String fileName, EvaluationState state, DebugInfo parentDebug) {
		return loadAndLex(state.getFile(fileName, parentDebug), state, parentDebug);
	}

	public static AsmNode loadAndLex(File file, EvaluationState state, DebugInfo parentDebug) {
		try {
			// A file that can't be opened becomes an AsmError at the parent position, and
			// file.getPath() is the name handed to the lexer.
			return loadAndLex(new FileInputStream(file), file.getPath(), state, parentDebug);
		} catch (IOException e) {
			throw new AsmError("Can't open file '" + file + "'", parentDebug);
		}
	}

	/**
	 * Lexes and parses a source into its node tree. A syntax error names its position.
	 */
	public static AsmNode loadAndLex(InputStream stream, String fileName, EvaluationState state, DebugInfo parentDebug) {
		try {
			InputStreamReader reader = new InputStreamReader(stream);
			AsmNode result = (AsmNode) new parser(new Lexer(reader, fileName, parentDebug)).parse().value;
			reader.close();
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AsmError("Can't read '" + fileName + "': " + e.getMessage(), parentDebug);
		}
	}

	public static String printMemoryBlocks(List<MemoryBlock> memoryBlocks) {
		// Each block prints on its own line under the header, e.g. "$0801-$0810".
		StringBuilder result = new StringBuilder("Memory Map\n----------\n");
		for (MemoryBlock block : memoryBlocks)
			result.append(block).append('\n');
		return result.toString();
	}
}
