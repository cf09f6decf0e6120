/*
 * One reciever takes the whole output in tree order. The position and current block are shared by
 * write, increaseMemoryPosition and setMemoryPosition, so bytes only join the current block when
 * they follow on from its end. finish must be called last to close the files streamOutput opened.
 */
package cml.kickass.asmnode.output.reciever;

import cml.kickass.exceptions.AsmError;
import cml.log.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the output of the finished tree: bytes go into memory blocks at the current position,
 * console text is printed and file lines are written (only when file output is allowed).
 */
public class MainOutputReciever {
	private static Log log = new Log("");
	private final boolean allowFileOutput;
	private final List<MemoryBlock> memoryBlocks = new ArrayList<MemoryBlock>();
	private final Map<String, PrintWriter> files = new HashMap<String, PrintWriter>();
	private MemoryBlock currentBlock = null;
	/**
	 * The address the next write starts at.
	 */
	private int position;

	public MainOutputReciever(int startPosition, boolean allowFileOutput) {
		this.position = startPosition;
		this.allowFileOutput = allowFileOutput;
	}

	/**
	 * Writes at the current position without moving it; an increase side effect follows.
	 */
	public void write(byte[] bytes) {
		// Empty writes, such as those from a finished assert, make no block.
		if (bytes.length == 0)
			return;
		// A new block starts when there is none or the position doesn't follow its last byte: a
		// block at $1000 with 3 bytes ends at $1002, so a write at $1003 joins it and one at $1005
		// starts a new block.
		if (currentBlock == null || currentBlock.getEnd() + 1 != position) {
			currentBlock = new MemoryBlock(position);
			memoryBlocks.add(currentBlock);
		}
		currentBlock.bytes.write(bytes, 0, bytes.length);
	}

	public void increaseMemoryPosition(int delta) {
		position += delta;
	}

	public void setMemoryPosition(int position) {
		this.position = position;
		// Dropping the block makes the next write open a new one, even if the address happens to
		// follow on.
		currentBlock = null;
	}

	public void streamOutput(OutputStreamType type, String name, Object content) {
		if (type == OutputStreamType.CONSOLE) {
			log.println(String.valueOf(content));
			return;
		}
		if (!allowFileOutput)
			throw new AsmError("Can't write the file '" + name + "'. Use the -afo option to allow file output", null);
		try {
			// Each name gets one writer, opened on first use and reused for every later line;
			// FileWriter replaces an existing file.
			if (!files.containsKey(name))
				files.put(name, new PrintWriter(new FileWriter(name)));
			files.get(name).println(content);
		} catch (IOException e) {
			throw new AsmError("Can't write the file '" + name + "': " + e.getMessage(), null);
		}
	}

	public void finish() {
		for (PrintWriter writer : files.values())
			writer.close();
	}

	public List<MemoryBlock> getMemoryBlocks() {
		return memoryBlocks;
	}
}
