/*
 * Adds PI and E, a script function for each listed java.lang.Math method, and random(). Each math
 * function turns its arguments into doubles, finds the Math method of the same name by reflection
 * on every call, and wraps the result as a number. random() draws from one static generator that
 * setSeed replaces.
 */
package cml.kickass.libraries;

import cml.kickass.constant.Constant;
import cml.kickass.exceptions.AsmError;
import cml.kickass.function.Function;
import cml.kickass.function.VoidFunction;
import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.NumberValue;
import cml.kickass.values.Value;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * PI, E, the functions of java.lang.Math by their names, and random(), whose numbers repeat in
 * every pass because each pass sets the same seed.
 */
public class MathLibrary implements Library {
	/**
	 * Each name must have a static Math overload taking only doubles; round(double) returns a
	 * long, which the Number cast in execute still turns into a double.
	 */
	private static final String[] ONE_ARG = { "abs", "acos", "asin", "atan", "cbrt", "ceil", "cos", "cosh", "exp", "expm1",
			"floor", "log", "log10", "log1p", "round", "signum", "sin", "sinh", "sqrt", "tan", "tanh", "toDegrees",
			"toRadians" };
	private static final String[] TWO_ARGS = { "atan2", "hypot", "IEEEremainder", "max", "min", "pow" };
	/**
	 * Shared by every instance; setSeed swaps in a new generator, so the same seed always gives
	 * the same sequence from random().
	 */
	private static Random random = new Random();

	public static void setSeed(long seed) {
		random = new Random(seed);
	}

	@Override
	public List<Constant> getConstants() {
		List<Constant> result = new ArrayList<Constant>();
		result.add(new Constant("PI", new NumberValue(Math.PI)));
		result.add(new Constant("E", new NumberValue(Math.E)));
		return result;
	}

	@Override
	public Collection<Function> getFunctions() {
		Collection<Function> functions = new ArrayList<Function>();
		for (String name : ONE_ARG)
			functions.add(mathFunction(name, 1));
		for (String name : TWO_ARGS)
			functions.add(mathFunction(name, 2));
		functions.add(new VoidFunction("random", NumberValue.invalid) {
			@Override
			protected Value f() {
				return new NumberValue(random.nextDouble());
			}
		});
		return functions;
	}

	private static Function mathFunction(String name, int noOfArgs) {
		final Class<?>[] types = new Class<?>[noOfArgs];
		// All parameter types are primitive double, so getMethod finds abs(double) and not
		// abs(int) or abs(float).
		java.util.Arrays.fill(types, double.class);
		return new Function(name, noOfArgs, NumberValue.invalid) {
			@Override
			public Value execute(Value[] arguments, EvaluationState state, DebugInfo callerDebug) {
				Object[] args = new Object[arguments.length];
				for (int i = 0; i < args.length; i++)
					args[i] = arguments[i].getDouble(callerDebug);
				try {
					// A name without a double overload, or a failing invoke, ends up as an
					// AsmError at the caller's position.
					Method method = Math.class.getMethod(getName(), types);
					return new NumberValue(((Number) method.invoke(null, args)).doubleValue());
				} catch (ReflectiveOperationException e) {
					throw new AsmError("Can't call " + getName() + ": " + e, callerDebug);
				}
			}
		};
	}
}
