/*
 * A string-keyed map behind the script methods get and put. The lock only blocks put; get keeps
 * working.
 */
package cml.kickass.values;

import cml.kickass.exceptions.AsmError;
import cml.kickass.lexvalues.DebugInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A table with the methods put(key, value) and get(key); keys are compared as text. A locked
 * table can't be changed.
 */
public class HashtableValue extends Value {
	private final Map<String, Value> table = new HashMap<String, Value>();
	private boolean locked = false;

	/**
	 * Adds every entry as a string value, replacing existing keys. It ignores the lock and returns
	 * this, so it can follow a constructor.
	 */
	public HashtableValue addStringValues(Map<String, String> values) {
		for (Map.Entry<String, String> entry : values.entrySet())
			table.put(entry.getKey(), new StringValue(entry.getValue()));
		return this;
	}

	/**
	 * There is no way to unlock; once set, the flag stays.
	 */
	public void lock(DebugInfo debug) {
		locked = true;
	}

	@Override
	public String getType() {
		return "Hashtable";
	}

	@Override
	public Value invokeMethod(String name, Value[] arguments, DebugInfo debug) {
		if (name.equals("get") && arguments.length == 1) {
			// Keys are compared by toString, so the number 1 and the string "1" are the same key.
			// A missing key gives the null value, not an error.
			Value v = table.get(arguments[0].toString());
			return v == null ? NullValue.instance : v;
		}
		if (name.equals("put") && arguments.length == 2) {
			if (locked)
				throw new AsmError("The hashtable is locked and can't be changed", debug);
			// put returns the table itself, so calls can be chained.
			table.put(arguments[0].toString(), arguments[1]);
			return this;
		}
		return super.invokeMethod(name, arguments, debug);
	}

	@Override
	public String toString() {
		return table.toString();
	}
}
