/*
 * Makes a constant for every mode of every standard mnemonic, named by the uppercase mnemonic and
 * a mode suffix, with the opcode as its value.
 */
package cml.kickass.libraries;

import cml.kickass.constant.Constant;
import cml.kickass.misc.MnemonicTable;
import cml.kickass.values.NumberValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One constant per standard opcode, e.g. LDA_IMM = $a9, and NOP_NONE = $ea for the implied mode.
 */
public class MnemonicsLibrary implements Library {

	/**
	 * Indexed by addressing mode, in the same order as the MnemonicTable columns; e.g. mode 1 gets
	 * IMM and mode 11 gets REL.
	 */
	private static final String[] SUFFIXES = { "NONE", "IMM", "ZP", "ZPX", "ZPY",
			"IZPX", "IZPY", "ABS", "ABSX", "ABSY", "IND", "REL" };

	@Override
	public List<Constant> getConstants() {
		final List<Constant> result = new ArrayList<Constant>();
		for (Map.Entry<String, int[]> entry : MnemonicTable.getStandardMnemonics().entrySet()) {
			String name = entry.getKey().toUpperCase(Locale.ROOT);
			int[] modes = entry.getValue();
			for (int mode = 0; mode < modes.length; mode++) {
				// -1 marks a mode the mnemonic lacks, so that mode gets no constant; the DTV
				// mnemonics are never listed.
				if (modes[mode] < 0) {
					continue;
				}
				result.add(new Constant(name + "_" + SUFFIXES[mode], new NumberValue(modes[mode])));
			}
		}
		return result;
	}
}
