/*
 * A yes-or-no test applied to one item.
 */
package com.jalnetor.commons;

public interface Predicate<T> {
	boolean test(T item);
}
