package com.elmelia;

/**
 * Tests a pair of values, e.g. whether a database row and a file describe the same thing.
 */
public interface BiPredicate<A, B> {
	/**
	 * True when the two values match; what counts as a match is up to the implementation.
	 */
	boolean test(A a, B b);
}
