/*
 * Supplies addressing-mode number constants and constructor functions that scripts call to build
 * output files, lists, hashtables and command arguments. EvaluationState.addLibrary reads both
 * lists. Each constant goes into the system scope wrapped as a constant reference, so a name that
 * clashes with an existing symbol is reported as an error there. Each function goes into the
 * function table.
 */
package cml.kickass.libraries;

import cml.kickass.constant.Constant;
import cml.kickass.exceptions.AsmError;
import cml.kickass.function.Function;
import cml.kickass.function.IntFunction;
import cml.kickass.function.VoidFunction;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.AsmCommandArgumentValue;
import cml.kickass.values.HashtableValue;
import cml.kickass.values.ListValue;
import cml.kickass.values.NumberValue;
import cml.kickass.values.OutputFileValue;
import cml.kickass.values.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StdConstructorLibrary implements Library{

	@Override
	public List<Constant> getConstants() {
		final List<Constant> result = new ArrayList<Constant>();

		result.add(new Constant("AT_ABSOLUTE", new NumberValue(7.0)));
		result.add(new Constant("AT_ABSOLUTEX", new NumberValue(8.0)));
		result.add(new Constant("AT_ABSOLUTEY", new NumberValue(9.0)));
		result.add(new Constant("AT_IMMEDIATE", new NumberValue(1.0)));
		result.add(new Constant("AT_INDIRECT", new NumberValue(10.0)));
		result.add(new Constant("AT_IZEROPAGEX", new NumberValue(5.0)));
		result.add(new Constant("AT_IZEROPAGEY", new NumberValue(6.0)));
		result.add(new Constant("AT_NONE", new NumberValue(0.0)));
		
		return result;
	}

	@Override
	public Collection<Function> getFunctions() {
		final Collection<Function> functions = new ArrayList<Function>();
		
		functions.add(new Function("createFile", 1, OutputFileValue.invalid) {
			@Override
			public Value execute(final Value[] arguments, final EvaluationState state, final DebugInfo callerDebug) {
				// Converts the single argument to a string, passing the caller's debug info for
				// error reporting, and binds the new OutputFileValue to the evaluation state.
				return new OutputFileValue(arguments[0].getString(callerDebug), state);
			}
		});

		final Value list = ListValue.invalid;
		functions.add(new VoidFunction("List", list) {
			@Override
			protected Value f() {
				// With no argument the list is built with size 0, the same result that List(0)
				// gives.
				return new ListValue(0);
			}
		});		
		
		functions.add(new IntFunction("List", list) {
			@Override
			protected Value f(final int size) {
				return new ListValue(size);
			}
		});	
		
		functions.add(new VoidFunction("Hashtable", null) {
			@Override
			protected Value f() {
				return new HashtableValue();
			}
		});
		
		functions.add(new Function("CmdArgument", 2, null, true) {
		
			@Override
			public Value execute(final Value[] arguments, final EvaluationState state, final DebugInfo callerDebug) {
				final Value opCodeV = arguments[0];
				final Value value = arguments[1];
				
				// Both checks run before any conversion. An invalid type value, or a value with no
				// double representation, raises an AsmError at the call site. For
				// CmdArgument(AT_IMMEDIATE, 5) the type becomes opCode 1, and the result pairs 1
				// with the value 5.
				if(opCodeV.isInvalid())
					throw new AsmError("The type is an invalid value", callerDebug);
				if(!value.hasRepresentation(Value.RP_DOUBLEVALUE))
					throw new AsmError("a " + value.getType() + " is not a valid value argument", callerDebug);
				final int opCode = opCodeV.getInt(callerDebug);
				return new AsmCommandArgumentValue(opCode, value);
			}
		});		
		
	
		return functions;
	}
}
