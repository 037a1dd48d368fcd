/*
 * Consumes one value per call and returns nothing.
 */
package com.elmelia.functions;

public interface Receiver<T> {
	void accept(T t);
}
