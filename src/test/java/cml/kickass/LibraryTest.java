/*
 * Checks the built-in functions, constants and value types of the script language, mostly by
 * printing expressions and comparing the printed text.
 */
package cml.kickass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LibraryTest extends AsmTestBase {

	private String print(String expr, String... options) throws Exception {
		String out = assemble(args(".print " + expr + "\n", options));
		// 12 is the length of "Output pass\n", so the slice is what .print wrote in the output
		// pass, up to the "Writing file" line.
		return out.substring(out.indexOf("Output pass\n") + 12, out.indexOf("\nWriting file"));
	}

	@Test
	public void mathFunctionsAndConstants() throws Exception {
		assertEquals("314 3 1024 2 5 7 3 1", print("floor(PI*100) + \" \" + round(E) + \" \" + pow(2, 10) + \" \" + min(2, 3) + \" \" + max(5, 1)"
				+ " + \" \" + abs(-7) + \" \" + sqrt(9) + \" \" + cos(0)"));
	}

	@Test
	public void randomRepeatsInEveryPass() throws Exception {
		// lda fwd is a forward reference that forces a second pass, so random() is evaluated in
		// both passes.
		String out = assemble(file("prog.asm", ".printnow \"r\" + random()\nlda fwd\nfwd: nop\n"));
		// first holds the whole printed line, including its r prefix.
		String first = out.substring(out.indexOf("\nr") + 1, out.indexOf('\n', out.indexOf("\nr") + 1));
		assertTrue(out.matches("(?s).*pass 1\n" + first + "\n.*pass 2\n" + first + "\n.*"));
	}

	@Test
	public void printsNumbersInBases() throws Exception {
		assertEquals("12 ff 101 10", print("toIntString(12) + \" \" + toHexString(255) + \" \" + toBinaryString(5) + \" \" + toOctalString(8)"));
	}

	@Test
	public void vectors() throws Exception {
		assertEquals("(4,6,8) 2 3 4 4", print("(Vector(1, 2, 3) + Vector(1, 1, 1)) * 2 + \" \" + Vector(2, 3, 4).get(0) + \" \" + Vector(2, 3, 4).getY()"
				+ " + \" \" + Vector(2, 3, 4).getZ() + \" \" + (Vector(5, 5, 5) - Vector(1, 1, 1)).getX()"));
	}

	@Test
	public void mnemonicConstantsAndAsNumber() throws Exception {
		// The :n=12 argument puts the string 12 into cmdLineVars, and asNumber turns it into the
		// byte 0c.
		assertEquals("0020" + "a9ea6d" + "0c", prg(".byte LDA_IMM, NOP_NONE, ADC_ABS\n.byte asNumber(cmdLineVars.get(\"n\"))\n", ":n=12"));
	}

	@Test
	public void commandArguments() throws Exception {
		assertEquals("0020" + "a905" + "b503", prg("lda CmdArgument(AT_IMMEDIATE, 5)\nlda CmdArgument(AT_ABSOLUTEX, 3)\n"));
		assertEquals("8 3", print("CmdArgument(AT_ABSOLUTEX, 3).getType() + \" \" + CmdArgument(AT_ABSOLUTEX, 3).getValue()"));
		// Column 5 is where CmdArgument starts after 'lda '.
		assertTrue(fails("lda CmdArgument(AT_IMMEDIATE, \"a\")\n").matches("(?s).*a String is not a valid value argument\nat line 1, column 5 .*exit 1"));
	}

	@Test
	public void dtvInstructionsNeedDtvMode() throws Exception {
		assertEquals("0020" + "12fe" + "3201" + "4202", prg("l: bra l\nsac #1\nsir #2\n", "-dtv"));
		// Without -dtv the same instruction is rejected with a hint.
		assertTrue(fails("sac #1\n").matches("(?s).*Use -dtv to turn on dtv mode\nat line 1, column 1 .*exit 1"));
	}

	@Test
	public void unknownFunctionsAndWrongArgumentCountsAreErrors() throws Exception {
		// Column 8 is the first character after '.print '.
		assertTrue(fails(".print foo(1)\n").matches("(?s).*Unknown function 'foo'\nat line 1, column 8 .*exit 1"));
		assertTrue(fails(".print List(1, 2)\n").matches("(?s).*'List' doesn't take 2 arguments\nat line 1, column 8 .*exit 1"));
	}
}
