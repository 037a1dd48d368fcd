/*
 * Returns the same stored iterator from every iterator() call, so it can be traversed only once.
 */
package com.jalnetor.commons.utils;

import java.util.Iterator;

class SingleUseIterable<T> implements Iterable<T> {

	private final Iterator<T> iterator;

	SingleUseIterable(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public Iterator<T> iterator() {
		return iterator;
	}
}
