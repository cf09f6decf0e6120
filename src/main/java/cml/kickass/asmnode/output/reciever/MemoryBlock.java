/*
 * A block only grows at its end, so start and size fix its range.
 */
package cml.kickass.asmnode.output.reciever;

import java.io.ByteArrayOutputStream;

/**
 * Bytes that lie one after another from a start address.
 */
public class MemoryBlock {
	public final int start;
	public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public MemoryBlock(int start) {
		this.start = start;
	}

	public int getEnd() {
		// An empty block ends at start - 1.
		return start + bytes.size() - 1;
	}

	@Override
	public String toString() {
		// e.g. start $0801 with 16 bytes prints "$0801-$0810".
		return String.format("$%04x-$%04x", start, getEnd());
	}
}
