/*
 * Checks the bytes the assembler writes for instructions, data directives, memory blocks and
 * pseudopc, and the wording and positions of its errors. Error cases run through fails or exec
 * because they end the process with exit code 1.
 */
package cml.kickass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AssembleTest extends AsmTestBase {

	@Test
	public void assemblesEveryAddressingModeAndDataDirective() throws Exception {
		String source = "*= $1000\nstart: lda #$01\n sta $d020\n lda $10,x\n ldx $10,y\n lda ($20,x)\n lda ($20),y\n"
				+ " jmp (vec)\n lda fwd\n ldy fwd,x\n lda zp\n bne start\n beq fwd\n rts\n"
				+ "fwd: .byte 1, 2, $ff\n .word $1234, fwd\n .dword $12345678\n .text \"hello\"\n .fill 4, i*2\n"
				+ "vec: nop\n lda #<vec\n lda #>vec\n lda [2+3]*2\n.label zp = $10\n";
		// A forward reference stays absolute (ad 10 00) even when its value fits in zero page.
		assertEquals("0010a9018d20d0b510b610a120b1206c3210ad1e10bc1e10ad1000d0e5f00160" + "0102ff34121e1078563412"
				+ "48454c4c4f00020406ea" + "a932a910a50a", prg(source));
		// Running again with -o must produce the same bytes under the other name.
		assemble(path("prog.asm"), "-o", path("other.prg"));
		assertEquals(hex("prog.prg"), hex("other.prg"));
	}

	@Test
	public void startsMemoryBlocksAndPseudoPc() throws Exception {
		String source = "*= $1000\n jmp target\n.pc = $c000\n .byte 1\n .pseudopc $4000 {\ntarget: jmp target\n }\nafter: .word after\n";
		// -showmem lists each memory block's range, and the pseudopc part sits inside the $c000
		// block.
		assertTrue(assemble(file("prog.asm", source), "-showmem").contains("$1000-$1002\n$c000-$c005\n"));
		String prg = hex("prog.prg");
		// The jmp operand is target's pseudopc address, not the place where its bytes land.
		assertEquals("00104c0040", prg.substring(0, 10));
		assertEquals("014c004004c0", prg.substring(prg.length() - 12));
	}

	@Test
	public void errorsNameTheirPositionAndExitWithOne() throws Exception {
		// Column 7 is the ')' that follows two spaces and 'lda '.
		assertTrue(fails("lda #1\n  lda )\n").matches("(?s).*Syntax error\nat line 2, column 7 in .*prog.asm\nexit 1"));
		assertTrue(fails("lda #1\n lda foo\n").matches("(?s).*Unknown symbol 'foo'\nat line 2, column 6 in .*prog.asm\nexit 1"));
		// The 200 bytes of .fill put l beyond a branch's reach.
		assertTrue(fails("l: .fill 200, 0\n bne l\n").matches("(?s).*jump distance is too far.*at line 2, column 2 in .*exit 1"));
		assertTrue(fails("lda ($10)\n").matches("(?s).*'lda' doesn't support indirect mode\nat line 1, column 1 in .*exit 1"));
		assertTrue(exec().endsWith("Error: No inputfile supplied.\nexit 1"));
		assertTrue(exec("none.asm").endsWith("Error: Inputfile 'none.asm' doesn't exist.\nexit 1"));
	}
}
