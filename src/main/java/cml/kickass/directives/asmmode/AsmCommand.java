/*
 * Assembles one CPU instruction. It evaluates the argument into an Argument and picks an
 * addressing mode, narrowing to zeropage or relative mode where the mnemonic allows. It then
 * advances the memory position by one opcode byte plus the operand size and emits the opcode and
 * operand as ByteOutput. When the value or the position is not known yet, it returns a copy that
 * stores the chosen mode. A later parse reuses that mode and does not resolve it again, so the
 * instruction size stays the same.
 */
package cml.kickass.directives.asmmode;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.output.ByteOutput;
import cml.kickass.exceptions.AsmError;
import cml.kickass.expressions.ExprNode;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.ArgTypes;
import cml.kickass.misc.Argument;
import cml.kickass.misc.MnemonicTable;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.Value;

public class AsmCommand extends AsmDirective {

	public static enum CmdClass {
		NORMAL, DTV
	}

	private String mnemonic;
	private ExprNode argumentExpr;
	private final CmdClass cmdClass;

	/**
	 * Once this is 0 or more, parse uses it as the addressing mode and skips resolveArgType.
	 */
	private int resolvedType = -1; // -1 == unresolved type

	public AsmCommand(String mnemonic, ExprNode argumentExpr,
			CmdClass cmdClass, DebugInfo debug) {
		this(mnemonic, argumentExpr, cmdClass, -1, debug);
	}

	public AsmCommand(String mnemonic, ExprNode argumentExpr,
			CmdClass cmdClass, int resolvedType, DebugInfo debug) {
		super(debug);
		this.argumentExpr = argumentExpr;
		this.mnemonic = mnemonic;
		this.cmdClass = cmdClass;
		this.resolvedType = resolvedType;
	}

	@Override
	public AsmNode copy() {
		// parse never changes these fields and builds a new node when it needs a different one, so
		// sharing this instance is enough.
		return this;
	}

	@Override
	public AsmNode parse(EvaluationState state) {
		state.clearFunctionSideOutput();

		if (cmdClass == CmdClass.DTV && !state.getDtvMode())
			throw new AsmError(
					"You are using a dtv command without being in dtv mode. Use -dtv to turn on dtv mode",
					debug);

		Argument argument = argumentExpr.evaluate(state).getCmdArgument(debug);

		Value value = argument.getValue();
		// num is null when the value is invalid or the argument type is 0, so resolveArgType will
		// not choose a zeropage mode for it.
		Integer num = (value.isInvalid() || argument.getType() == 0) ? null
				: value.getInt(debug);

		// The mode number is used as an index into this table, and an entry of -1 means the
		// mnemonic lacks that mode.
		int commandTypes[] = MnemonicTable.getPossibleModes(mnemonic);
		int argType = resolvedType < 0 ? resolveArgType(argument.getType(),
				num, commandTypes) : resolvedType;

		// calculate size
		int size = 1 + ArgTypes.getSize(argType);
		// The position is advanced before the mode check and the invalid-value return, so later
		// code sees the same layout whether or not bytes are produced now.
		state.increaseMemoryPosition(size);

		// get opcode
		int opcode = commandTypes[argType];
		if (opcode == -1) {
			// The message names the mode as written by the user, not the resolved one.
			String strArgType = ArgTypes.typeToString(argument.getType());
			throw new AsmError("invalid adressingmode. '" + mnemonic
					+ "' doesn't support " + strArgType + " mode", debug);
		}

		// if the value is invalid we can't do anything else. Return this
		// command with resolved type
		if (value.isInvalid())
			return cmdWithResolvedType(argType);

		// relative mode (11): the argument becomes an offset from the
		// current memory position
		if (argType == 11) {
			Integer position = state.getMemoryPosition();
			// With an unknown position no offset can be formed, so the node is kept with its mode
			// fixed for a later pass.
			if (position == null)
				return cmdWithResolvedType(argType);

			// The position is read after this instruction's size was added. For example, position
			// 0x1002 and target 0x1010 give 14.
			num = num - position;
			if (num < -128 || 127 < num)
				throw new AsmError(
					"relative address is illegal (jump distance is too far).",
					debug);
		}

		// generate output
		byte[] output = new byte[size];
		output[0] = (byte) opcode;
		// Operand bytes are written low byte first. For example, 0x1234 with size 3 gives 34 12,
		// and a relative offset of -2 gives 0xFE.
		for (int i = 1; i < size; i++) {
			output[i] = (byte) (num & 0xFF);
			num >>= 8;
		}

		// keep this node if function evaluation produced errors or invalid
		// side effects
		if (state.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
			return this;

		return new ByteOutput(output, state.getFunctionSideOutput());
	}

	/**
	 * For example, type 7 with value 0x40 becomes 2 if the table has mode 2. With 0x1234 it stays
	 * 7, unless the mnemonic has mode 11.
	 */
	private int resolveArgType(int argType, Integer argument, int commandTypes[]) {
		int zpArgType = getZeropageMode(argType, commandTypes);
		boolean hasZpMode = zpArgType >= 0;
		boolean isZeroPage = argument != null && argument <= 255;
		if (hasZpMode && isZeroPage)
			return zpArgType;

		// types 7 and 2 turn into relative mode (11) when the mnemonic
		// supports it
		if (commandTypes[11] >= 0
				&& (argType == 2 || argType == 7))
			return 11;

		return argType;
	}

	// maps types 7, 8 and 9 to their zeropage counterparts 2, 3 and 4
	private int getZeropageMode(int argType, int commandTypes[]) {
		if (argType == 7 && commandTypes[2] >= 0)
			return 2;
		if (argType == 8 && commandTypes[3] >= 0)
			return 3;
		if (argType == 9 && commandTypes[4] >= 0)
			return 4;
		return -1;
	}

	private AsmNode cmdWithResolvedType(int type) {
		// A node whose mode is already fixed is returned as is, rather than being copied again.
		if (resolvedType >= 0)
			return this;
		return new AsmCommand(mnemonic, argumentExpr, cmdClass, type, debug);
	}

	@Override
	public String toString() {
		return mnemonic;
	}

	@Override
	public NodeTreeBuilder toNodeTreeString(NodeTreeBuilder builder) {
		builder.addNode("AsmCmd", debug, mnemonic, argumentExpr);
		return builder;
	}

}
