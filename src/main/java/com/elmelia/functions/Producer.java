/*
 * Supplies a value on demand, taking no argument.
 */
package com.elmelia.functions;

public interface Producer<T> {
	T produce();
}
