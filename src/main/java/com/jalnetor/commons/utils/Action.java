/*
 * A callback that takes one item of type T and returns nothing.
 */
package com.jalnetor.commons.utils;

public interface Action<T> {
	void run(T item);
}
