/*
 * Prints each named total in insertion order, dividing by 1,000,000 with integer division, so
 * 2,500,000 prints as 2 ms.
 */
package cml.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named timers that add up the time spent in them; printTimers lists those that ran.
 */
public class Timer {
	private static Map<String, Long> timers = new LinkedHashMap<String, Long>();

	public static void printTimers() {
		for (Map.Entry<String, Long> t : timers.entrySet())
			System.out.println(t.getKey() + " = " + (t.getValue() / 1000000) + " ms");
	}
}
