/*
 * An ordered list of values behind script methods. Indexes are checked against the current size
 * before get and set.
 */
package cml.kickass.values;

import cml.kickass.exceptions.AsmError;
import cml.kickass.lexvalues.DebugInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with the methods add(value...), get(i), set(i, value) and size().
 */
public class ListValue extends Value {
	/**
	 * Validity goes by identity, so a new empty list is valid; only this shared instance is
	 * invalid.
	 */
	public static final ListValue invalid = new ListValue(0);
	private final List<Value> values = new ArrayList<Value>();

	/**
	 * Starts with size null values, e.g. ListValue(3) is [null, null, null], so set works on those
	 * indexes right away.
	 */
	public ListValue(int size) {
		for (int i = 0; i < size; i++)
			values.add(NullValue.instance);
	}

	@Override
	public boolean isInvalid() {
		return this == invalid;
	}

	@Override
	public String getType() {
		return "List";
	}

	@Override
	public Value invokeMethod(String name, Value[] arguments, DebugInfo debug) {
		// Takes any number of arguments, including none, and appends them in order.
		if (name.equals("add")) {
			for (Value v : arguments)
				values.add(v);
			return this;
		}
		if (name.equals("size") && arguments.length == 0)
			return new NumberValue(values.size());
		if (name.equals("get") && arguments.length == 1)
			return values.get(index(arguments[0], debug));
		if (name.equals("set") && arguments.length == 2)
			return values.set(index(arguments[0], debug), arguments[1]);
		return super.invokeMethod(name, arguments, debug);
	}

	private int index(Value value, DebugInfo debug) {
		int i = value.getInt(debug);
		// E.g. get(3) on a list of size 3 gives an assembler error naming the index and the size.
		if (i < 0 || i >= values.size())
			throw new AsmError("List index " + i + " is out of range. The list has " + values.size() + " elements", debug);
		return i;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
