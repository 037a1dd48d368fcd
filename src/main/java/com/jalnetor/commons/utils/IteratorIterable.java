/*
 * Returns the same wrapped iterator on every call, so only one traversal sees the elements.
 */
package com.jalnetor.commons.utils;

import java.util.Iterator;

class IteratorIterable<T> implements Iterable<T> {

	private final Iterator<T> iterator;

	IteratorIterable(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public Iterator<T> iterator() {
		return iterator;
	}
}
