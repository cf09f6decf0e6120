/*
 * Adds the Vector(x, y, z) constructor function, which reads three numbers into a VectorValue. The
 * value answers script method calls through invokeMethod and operators through operate, and sends
 * anything else to the Value base class. Operations build a new vector and never change the old
 * one.
 */
package cml.kickass.libraries;

import cml.kickass.exceptions.AsmError;
import cml.kickass.function.Function;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.NumberValue;
import cml.kickass.values.Value;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Vector(x, y, z): a vector answers get(i), getX(), getY(), getZ(), + and - with a vector and *
 * with a number.
 */
public class VectorLibrary implements Library {

	@Override
	public Collection<Function> getFunctions() {
		Collection<Function> functions = new ArrayList<Function>();
		functions.add(new Function("Vector", 3, NumberValue.invalid) {
			@Override
			public Value execute(Value[] arguments, EvaluationState state, DebugInfo callerDebug) {
				// Each argument is read as a double, so a value that isn't a number is reported at
				// the caller's position.
				double[] xyz = new double[3];
				for (int i = 0; i < 3; i++)
					xyz[i] = arguments[i].getDouble(callerDebug);
				return new VectorValue(xyz);
			}
		});
		return functions;
	}

	private static class VectorValue extends Value {
		private final double[] xyz;

		VectorValue(double[] xyz) {
			// The array is kept without a copy; both callers pass in a new array of length 3.
			this.xyz = xyz;
		}

		@Override
		public String getType() {
			return "Vector";
		}

		@Override
		public Value invokeMethod(String name, Value[] arguments, DebugInfo debug) {
			// indexOf gives 0, 5 or 10 for getX, getY and getZ, and dividing by 5 gives axis 0, 1
			// or 2. For other names the result is never used, because the matches test below
			// fails.
			int axis = "getX getY getZ".indexOf(name) / 5;
			if (name.matches("get[XYZ]") && arguments.length == 0)
				return new NumberValue(xyz[axis]);
			// get(i) checks the index itself, so get(3) gives an assembler error and not an array
			// exception.
			if (name.equals("get") && arguments.length == 1) {
				int i = arguments[0].getInt(debug);
				if (i < 0 || i > 2)
					throw new AsmError("A vector has the indexes 0 to 2, not " + i, debug);
				return new NumberValue(xyz[i]);
			}
			return super.invokeMethod(name, arguments, debug);
		}

		@Override
		public Value operate(String operator, Value right, DebugInfo debug) {
			boolean add = operator.equals("+");
			// Only vector plus or minus vector; e.g. (1,2,3) - (4,5,6) gives (-3,-3,-3). Any other
			// operand falls through to the base class.
			if ((add || operator.equals("-")) && right instanceof VectorValue) {
				double[] other = ((VectorValue) right).xyz;
				double[] result = new double[3];
				for (int i = 0; i < 3; i++)
					result[i] = add ? xyz[i] + other[i] : xyz[i] - other[i];
				return new VectorValue(result);
			}
			// Only the vector on the left: vector * 2 works here, while 2 * vector never reaches
			// this method.
			if (operator.equals("*") && right instanceof NumberValue) {
				double factor = right.getDouble(debug);
				return new VectorValue(new double[] { xyz[0] * factor, xyz[1] * factor, xyz[2] * factor });
			}
			return super.operate(operator, right, debug);
		}

		@Override
		public String toString() {
			// Each coordinate prints through NumberValue, so whole numbers lose the fraction, e.g.
			// "(1,2.5,0)".
			return "(" + new NumberValue(xyz[0]) + "," + new NumberValue(xyz[1]) + "," + new NumberValue(xyz[2]) + ")";
		}
	}
}
