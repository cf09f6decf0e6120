/*
 * Writes the assembled memory blocks as one file. The blocks are sorted by start to check for
 * overlap and to find the address range. They are then copied into a fill-byte image in their
 * original order. A static flag, shared by all instances, decides whether overlap stops the write
 * or only logs a warning.
 */
package cml.kickass.misc;

import cml.kickass.asmnode.output.reciever.MemoryBlock;
import cml.kickass.exceptions.AsmError;
import cml.log.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The program file: the memory blocks from the lowest to the highest address, gaps filled with
 * the fill byte, after a load address (low byte first) unless it is a plain binary file.
 */
public class C64File {
	private static Log log = new Log("");
	/**
	 * Static, so setting it affects every file written afterwards.
	 */
	private static boolean allowOverlappingMemoryBlocks = false;
	private final List<MemoryBlock> memoryBlocks;
	private final byte fillByte;

	public C64File(List<MemoryBlock> memoryBlocks, byte fillByte) {
		this.memoryBlocks = memoryBlocks;
		this.fillByte = fillByte;
	}

	public static void allowOverlappingMemoryBlocks(boolean allow) {
		allowOverlappingMemoryBlocks = allow;
	}

	public void writeFile(String fileName, boolean binFile) throws IOException {
		List<MemoryBlock> sorted = new ArrayList<MemoryBlock>(memoryBlocks);
		// Sorted on a copy, so the caller's list keeps program order for the copy step below.
		sorted.sort(Comparator.comparingInt(b -> b.start));
		for (int i = 1; i < sorted.size(); i++) {
			MemoryBlock a = sorted.get(i - 1), b = sorted.get(i);
			// getEnd is used as the last used address, so a block ending at $10ff and one starting
			// at $1100 don't overlap. Only neighbours in start order are compared.
			if (b.start > a.getEnd())
				continue;
			String message = "Memory blocks overlap: " + a + " and " + b;
			if (!allowOverlappingMemoryBlocks)
				throw new AsmError(message + ". Use -aom to allow it", null);
			log.warning(message);
		}
		// With no blocks, start is 0 and end is -1, so the image is empty and only the load
		// address $0000 is written.
		int start = sorted.isEmpty() ? 0 : sorted.get(0).start;
		int end = start - 1;
		for (MemoryBlock block : sorted)
			end = Math.max(end, block.getEnd());
		byte[] image = new byte[end - start + 1];
		Arrays.fill(image, fillByte);
		// Program order, so a later block's bytes lie over an earlier one's.
		for (MemoryBlock block : memoryBlocks)
			System.arraycopy(block.bytes.toByteArray(), 0, image, block.start - start, block.bytes.size());
		FileOutputStream out = new FileOutputStream(fileName);
		if (!binFile) {
			// Low byte first: a start of $0801 is written as the bytes 01 08.
			out.write(start & 0xff);
			out.write((start >> 8) & 0xff);
		}
		out.write(image);
		out.close();
	}
}
