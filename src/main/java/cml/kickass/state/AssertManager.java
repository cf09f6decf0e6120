/*
 * Keeps two running totals; every assert counts once, and failed ones count once more in the
 * second total.
 */
package cml.kickass.state;

/**
 * Counts the asserts that were made and those that failed.
 */
public class AssertManager {
	private int noOfAsserts = 0;
	private int noOfFailedAsserts = 0;

	public void addAssert(boolean ok) {
		noOfAsserts++;
		if (!ok)
			noOfFailedAsserts++;
	}

	public int getNoOfAsserts() {
		return noOfAsserts;
	}

	public int getNoOfFailedAsserts() {
		return noOfFailedAsserts;
	}
}
