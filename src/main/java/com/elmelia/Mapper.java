package com.elmelia;

/**
 * Maps one value to another (a property getter, a converter or a predicate).
 */
public interface Mapper<In, Out> {
	/**
	 * One input gives one output; null handling is left to the implementation.
	 */
	Out map(In input);
}
