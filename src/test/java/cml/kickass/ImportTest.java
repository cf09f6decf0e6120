/*
 * Checks how .import finds and reads source, binary, c64 and text files, that imported files are
 * closed afterwards, and how errors in or about imports name their positions.
 */
package cml.kickass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ImportTest extends AsmTestBase {

	@Test
	public void importsSourceLookingBesideTheImportingFileFirst() throws Exception {
		file("sub/lib.asm", "sub: rts\n.import source \"inner.asm\"\n");
		file("sub/inner.asm", ".label inner = $1234\n");
		file("inner.asm", ".label inner = $5678\n");
		// sub/lib.asm imports inner.asm from its own folder, so the lda operand is $1234 and the
		// top-level inner.asm is ignored.
		assertEquals("0020" + "60" + "200020" + "ad3412", prg("*= $2000\n.import source \"sub/lib.asm\"\njsr sub\nlda inner\n"));
	}

	@Test
	public void importsBinaryC64AndTextFiles() throws Exception {
		Files.write(Paths.get(path("data.bin")), new byte[] { 1, 2, 3 });
		Files.write(Paths.get(path("data.prg")), new byte[] { 0, 0x10, 4, 5 });
		file("msg.txt", "Hi{\n");
		// The c64 import skips the first two bytes of data.prg, so only 4 and 5 appear.
		assertEquals("0020" + "010203" + "0405" + "c8490d" + "ea", prg(".import binary \"data.bin\"\n.import c64 \"data.prg\"\n.import text \"msg.txt\"\nnop\n"));
		// Each imported file must be closed once assembling ends.
		for (String name : new String[] { "data.bin", "data.prg", "msg.txt" })
			assertFalse(name, isOpen(new File(path(name))));
	}

	@Test
	public void searchesLibraryFolders() throws Exception {
		file("lib/macros.asm", ".byte 9\n");
		assertEquals("002009", prg(".import source \"macros.asm\"\n", "-libdir", path("lib")));
	}

	@Test
	public void missingFilesAndErrorsInImportsNameTheirPositions() throws Exception {
		assertTrue(fails("nop\n.import binary \"none.bin\"\n").matches("(?s).*Can't locate file 'none.bin'\nat line 2, column 1 in .*prog.asm\nexit 1"));
		file("bad.asm", "nop\nlda )\n");
		// An error in an imported file gives its own position first and then the position of the
		// import line.
		assertTrue(fails("nop\n .import source \"bad.asm\"\n")
				.matches("(?s).*Syntax error\nat line 2, column 5 in .*bad.asm\n  imported at line 2, column 2 in .*prog.asm\nexit 1"));
	}
}
