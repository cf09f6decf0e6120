/*
 * Checks command-line options: gap filling, raw binary output, overlapping memory blocks, symbol
 * files, logging, the config file and missing option values. Error paths run through fails so the
 * exit code can be checked.
 */
package cml.kickass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class OptionsTest extends AsmTestBase {
	/**
	 * TWO_BLOCKS holds two one-byte blocks with a gap at $1001-$1002, while OVERLAP writes $1001
	 * twice.
	 */
	private static final String TWO_BLOCKS = "*= $1000\n.byte 1\n*= $1003\n.byte 2\n";
	private static final String OVERLAP = "*= $1000\n.byte 1, 2\n*= $1001\n.byte 3\n";

	private String read(String name) throws Exception {
		return Files.readString(new File(path(name)).toPath());
	}

	@Test
	public void writesBinFileAndFillsGaps() throws Exception {
		// The gap is filled with zeros by default and with 255 under -fillbyte 255.
		assertEquals("0010010000" + "02", prg(TWO_BLOCKS));
		assertEquals("0010" + "01ffff02", prg(TWO_BLOCKS, "-fillbyte", "255"));
		assertTrue(assemble(path("prog.asm"), "-fillbyte", "x").contains("Invalid arg for -fillbyte: x"));
		// After the rejected -fillbyte, the file is still written with zero filling; substring(4)
		// skips the two-byte load address.
		assertEquals("01000002", hex("prog.prg").substring(4));
		assemble(path("prog.asm"), "-binfile");
		assertEquals("01000002", hex("prog.bin"));
	}

	@Test
	public void overlappingBlocksAreAnErrorUnlessAllowed() throws Exception {
		assertTrue(fails(OVERLAP).matches("(?s).*\\$1000-\\$1001 and \\$1001-\\$1001.*exit 1"));
		String out = assemble(path("prog.asm"), "-aom");
		assertTrue(out.contains("Warning: Memory blocks overlap"));
		// With -aom, the later block's byte 3 replaces the earlier 2 at $1001.
		assertEquals("00100103", hex("prog.prg"));
		assertFalse(assemble(path("prog.asm"), "-aom", "-warningsoff").contains("Warning"));
	}

	@Test
	public void writesSymbolFilesThatImportBack() throws Exception {
		assemble(file("prog.asm", "*= $1000\nstart: nop\n.const c = 3\n.var v = 4\n"), "-vicesymbols", "-symbolfile");
		assertEquals("al C:1000 .start\n", read("prog.vs"));
		// Only the label appears in both files, not the .const or the .var.
		assertEquals(".label start=$1000\n", read("prog.sym"));
		// prg rewrites prog.asm, but prog.sym from the previous run is still there to import.
		assertEquals("0020" + "4c0010", prg(".import source \"prog.sym\"\njmp start\n"));
	}

	@Test
	public void logsParseTreeTimeAndCommand() throws Exception {
		file("prog.asm", "*= $1000\nloop: jmp loop\n");
		String out = exec("prog.asm", "-parsetree", "-time", "-log", "log.txt", "-execute", "touch ran");
		assertTrue(out.contains("Assemble time = "));
		assertTrue(read("parsetree_.txt").matches("(?s)\\*+  Init tree.*after preparse.*after parse 1.*Bytes 4c 00 10.*"));
		assertTrue(out.contains(read("log.txt")));
		// The -execute command can finish after the assembler returns, so this polls up to 50
		// times at 100 ms each.
		for (int i = 0; i < 50 && !new File(path("ran")).exists(); i++)
			Thread.sleep(100);
		assertTrue(new File(path("ran")).exists());
	}

	@Test
	public void debugPrintsTheStackTrace() throws Exception {
		assertFalse(fails("lda foo\n").contains("at cml.kickass."));
		assertTrue(fails("lda foo\n", "-debug").contains("at cml.kickass."));
	}

	@Test
	public void readsConfigFileBeforeTheCommandLine() throws Exception {
		File config = new File(new File(KickAssembler.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "KickAss.cfg");
		Files.writeString(config.toPath(), "-o \"" + path("cfg.prg") + "\" -binfile\n");
		try {
			// cli.prg gets no load address, so -binfile from the config file still applies while
			// the command-line -o overrides the config's -o.
			assemble(file("prog.asm", ".byte 7\n"), "", "-o", path("cli.prg"));
			assertFalse(isOpen(config));
		} finally {
			// The config file is deleted in finally so it can't affect other tests.
			config.delete();
		}
		assertEquals("07", hex("cli.prg"));
		assertFalse(new File(path("cfg.prg")).exists());
	}

	@Test
	public void missingOptionValueExits() throws Exception {
		assertTrue(fails("nop\n", "-o").endsWith("Missing parameter for '-o' option\nexit 1"));
	}
}
