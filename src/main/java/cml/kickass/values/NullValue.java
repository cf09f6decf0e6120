package cml.kickass.values;

/**
 * The single null value; the private constructor means instance is the only one.
 */
public class NullValue extends Value {
	public static final NullValue instance = new NullValue();

	private NullValue() {
	}

	@Override
	public String getType() {
		return "Null";
	}

	@Override
	public String toString() {
		return "null";
	}
}
