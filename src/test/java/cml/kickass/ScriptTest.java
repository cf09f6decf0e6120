/*
 * Checks symbol definition and assignment, printing, asserts, command-line values, lists and
 * hashtables, and that writing files needs -afo.
 */
package cml.kickass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ScriptTest extends AsmTestBase {

	@Test
	public void definesSymbolsAndSeesVariablesAtTheirLine() throws Exception {
		String source = ".var x = 1\nlda #x + fwd - fwd\n.eval x = x + 1\n.const c = 5\n.label l = $1234\nlda #x\nfwd: .byte c, <l\n";
		assertEquals("0020" + "a901" + "a902" + "0534", prg(source));
		// Column 7 is the c being assigned.
		assertTrue(fails(".const c = 1\n.eval c = 2\n").matches("(?s).*Can't assign a value to a constant\nat line 2, column 7 in .*exit 1"));
		assertTrue(fails(".var a = 1\n.var a = 2\n").matches("(?s).*'a' is already defined\nat line 2, column 1 .*exit 1"));
	}

	@Test
	public void printsOncePrintsNowEveryPassAndStopsOnError() throws Exception {
		String out = assemble(file("prog.asm", ".print \"at \" + fwd\n.printnow \"now \" + 1\nfwd: nop\n"));
		// .printnow prints in both passes, while .print prints only once, in the output pass,
		// where fwd is 8192, the default start $2000.
		assertTrue(out.matches("(?s)(.*now 1){2}.*Output pass\nat 8192\n.*"));
		assertTrue(fails("nop\n.error \"stop \" + 2\n").matches("(?s).*stop 2\nat line 2, column 1 in .*exit 1"));
	}

	@Test
	public void countsAsserts() throws Exception {
		String out = assemble(file("prog.asm", ".assert \"sum\", 1 + 2, 3\n.assert \"bad\", 1, 2\n.asserterror \"err\", List().get(1)\n.asserterror \"no err\", 1\n"));
		// Both the failed value assert and the assert that expected an error but got none count as
		// failures.
		assertTrue(out.contains("ok : sum -- got 3\nFAILED! : bad -- got 1, expected 2\nok : err -- got an error\nFAILED! : no err"));
		assertTrue(out.contains("Made 4 asserts , 2 FAILED!"));
	}

	@Test
	public void readsCommandLineValues() throws Exception {
		assertTrue(assemble(file("prog.asm", ".print cmdLineVars.get(\"name\")\n"), ":name=\"a b\"").contains("\na b\n"));
		assertTrue(fails(".eval cmdLineVars.put(\"x\", 1)\n").contains("locked"));
	}

	@Test
	public void buildsListsAndHashtables() throws Exception {
		String source = ".var l = List(2)\n.eval l.set(1, 7)\n.eval l.add(8, 9)\n.var h = Hashtable()\n.eval h.put(\"k\", l.get(1))\n"
				+ ".byte l.size(), h.get(\"k\"), List().add(3).get(0)\n";
		// l grows from 2 to 4 entries, and List().add(3) returns the list, which is what lets
		// get(0) be chained.
		assertEquals("0020" + "040703", prg(source));
	}

	@Test
	public void writesFilesOnlyWithAfo() throws Exception {
		String source = ".var f = createFile(\"out.txt\")\n.eval f.writeln(\"line \" + 1)\n";
		assertTrue(fails(source).matches("(?s).*-afo.*exit 1"));
		// The refused createFile leaves no file behind.
		assertFalse(new File(path("out.txt")).exists());
		prg(source, "-afo");
		assertEquals("line 1\n", Files.readString(new File(path("out.txt")).toPath()));
	}
}
