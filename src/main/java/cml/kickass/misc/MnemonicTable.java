/*
 * Builds opcode tables once, when the class loads, from text rows. Each row is a mnemonic followed
 * by twelve hex opcodes or "--", one per addressing mode in ArgTypes order. Standard and DTV rows
 * go into separate maps. getPossibleModes looks in the standard map first and falls back to DTV.
 * isDtvMnemonic tells which set a name belongs to. getStandardMnemonics gives the standard set
 * read-only, which MnemonicsLibrary turns into constants.
 */
package cml.kickass.misc;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opcodes of every mnemonic, indexed by addressing mode (-1 where the mode is missing).
 */
public class MnemonicTable {

	// columns: none imm zp zp,x zp,y (zp,x) (zp),y abs abs,x abs,y (ind) rel
	private static final String[] STANDARD_ROWS = {
		"adc -- 69 65 75 -- 61 71 6d 7d 79 -- --",
		"and -- 29 25 35 -- 21 31 2d 3d 39 -- --",
		"asl 0a -- 06 16 -- -- -- 0e 1e -- -- --",
		"bcc -- -- -- -- -- -- -- -- -- -- -- 90",
		"bcs -- -- -- -- -- -- -- -- -- -- -- b0",
		"beq -- -- -- -- -- -- -- -- -- -- -- f0",
		"bit -- -- 24 -- -- -- -- 2c -- -- -- --",
		"bmi -- -- -- -- -- -- -- -- -- -- -- 30",
		"bne -- -- -- -- -- -- -- -- -- -- -- d0",
		"bpl -- -- -- -- -- -- -- -- -- -- -- 10",
		"brk 00 -- -- -- -- -- -- -- -- -- -- --",
		"bvc -- -- -- -- -- -- -- -- -- -- -- 50",
		"bvs -- -- -- -- -- -- -- -- -- -- -- 70",
		"clc 18 -- -- -- -- -- -- -- -- -- -- --",
		"cld d8 -- -- -- -- -- -- -- -- -- -- --",
		"cli 58 -- -- -- -- -- -- -- -- -- -- --",
		"clv b8 -- -- -- -- -- -- -- -- -- -- --",
		"cmp -- c9 c5 d5 -- c1 d1 cd dd d9 -- --",
		"cpx -- e0 e4 -- -- -- -- ec -- -- -- --",
		"cpy -- c0 c4 -- -- -- -- cc -- -- -- --",
		"dec -- -- c6 d6 -- -- -- ce de -- -- --",
		"dex ca -- -- -- -- -- -- -- -- -- -- --",
		"dey 88 -- -- -- -- -- -- -- -- -- -- --",
		"eor -- 49 45 55 -- 41 51 4d 5d 59 -- --",
		"inc -- -- e6 f6 -- -- -- ee fe -- -- --",
		"inx e8 -- -- -- -- -- -- -- -- -- -- --",
		"iny c8 -- -- -- -- -- -- -- -- -- -- --",
		"jmp -- -- -- -- -- -- -- 4c -- -- 6c --",
		"jsr -- -- -- -- -- -- -- 20 -- -- -- --",
		"lda -- a9 a5 b5 -- a1 b1 ad bd b9 -- --",
		"ldx -- a2 a6 -- b6 -- -- ae -- be -- --",
		"ldy -- a0 a4 b4 -- -- -- ac bc -- -- --",
		"lsr 4a -- 46 56 -- -- -- 4e 5e -- -- --",
		"nop ea -- -- -- -- -- -- -- -- -- -- --",
		"ora -- 09 05 15 -- 01 11 0d 1d 19 -- --",
		"pha 48 -- -- -- -- -- -- -- -- -- -- --",
		"php 08 -- -- -- -- -- -- -- -- -- -- --",
		"pla 68 -- -- -- -- -- -- -- -- -- -- --",
		"plp 28 -- -- -- -- -- -- -- -- -- -- --",
		"rol 2a -- 26 36 -- -- -- 2e 3e -- -- --",
		"ror 6a -- 66 76 -- -- -- 6e 7e -- -- --",
		"rti 40 -- -- -- -- -- -- -- -- -- -- --",
		"rts 60 -- -- -- -- -- -- -- -- -- -- --",
		"sbc -- e9 e5 f5 -- e1 f1 ed fd f9 -- --",
		"sec 38 -- -- -- -- -- -- -- -- -- -- --",
		"sed f8 -- -- -- -- -- -- -- -- -- -- --",
		"sei 78 -- -- -- -- -- -- -- -- -- -- --",
		"sta -- -- 85 95 -- 81 91 8d 9d 99 -- --",
		"stx -- -- 86 -- 96 -- -- 8e -- -- -- --",
		"sty -- -- 84 94 -- -- -- 8c -- -- -- --",
		"tax aa -- -- -- -- -- -- -- -- -- -- --",
		"tay a8 -- -- -- -- -- -- -- -- -- -- --",
		"tsx ba -- -- -- -- -- -- -- -- -- -- --",
		"txa 8a -- -- -- -- -- -- -- -- -- -- --",
		"txs 9a -- -- -- -- -- -- -- -- -- -- --",
		"tya 98 -- -- -- -- -- -- -- -- -- -- --",
	};

	/**
	 * Kept out of the standard map, so MnemonicsLibrary makes no constants for them and
	 * isDtvMnemonic can single them out.
	 */
	private static final String[] DTV_ROWS = {
		"bra -- -- -- -- -- -- -- -- -- -- -- 12",
		"sac -- 32 -- -- -- -- -- -- -- -- -- --",
		"sir -- 42 -- -- -- -- -- -- -- -- -- --",
	};

	/**
	 * LinkedHashMap keeps the order of the rows. The standard mnemonics come out alphabetically
	 * only because the rows are written that way, so a row added out of order also moves its
	 * generated constants.
	 */
	private static final Map<String, int[]> standard = new LinkedHashMap<String, int[]>();
	/**
	 * Only looked up, never iterated, so order doesn't matter here.
	 */
	private static final Map<String, int[]> dtv = new HashMap<String, int[]>();

	static {
		parse(STANDARD_ROWS, standard);
		parse(DTV_ROWS, dtv);
	}

	private static void parse(String[] rows, Map<String, int[]> target) {
		for (String row : rows) {
			// Columns must be separated by single spaces. A double space gives an empty part, and
			// parseInt then fails while the class loads; fewer than 13 parts fail the same way.
			String[] parts = row.split(" ");
			int[] modes = new int[12];
			for (int i = 0; i < 12; i++) {
				String hex = parts[i + 1];
				// E.g. the lda row gives modes[0] = -1 and modes[1] = 0xa9 for immediate.
				modes[i] = hex.equals("--") ? -1 : Integer.parseInt(hex, 16);
			}
			// A mnemonic repeated in the same rows replaces its earlier row.
			target.put(parts[0], modes);
		}
	}

	/** Opcodes by mode for a lowercase mnemonic, or null if unknown. */
	public static int[] getPossibleModes(String mnemonic) {
		// Keys are lowercase, so "LDA" finds nothing. A name present in both maps would always get
		// its standard row.
		int[] modes = standard.get(mnemonic);
		return modes != null ? modes : dtv.get(mnemonic);
	}

	public static boolean isDtvMnemonic(String mnemonic) {
		return dtv.containsKey(mnemonic);
	}

	/** The standard (non-DTV) mnemonics in alphabetical order. */
	public static Map<String, int[]> getStandardMnemonics() {
		// The view is read-only, but the int arrays inside are the shared ones, so callers must
		// not change them.
		return Collections.unmodifiableMap(standard);
	}
}
