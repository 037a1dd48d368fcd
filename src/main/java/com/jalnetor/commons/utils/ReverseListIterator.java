/*
 * Walks a list from its last element to its first with a falling index. The start comes from the
 * size at construction, and remove throws.
 */
package com.jalnetor.commons.utils;

import java.util.Iterator;
import java.util.List;

class ReverseListIterator<T> implements Iterator<T> {

	private final List<T> list;
	private int index;

	ReverseListIterator(List<T> list) {
		this.list = list;

		index = this.list.size() - 1;
	}

	public boolean hasNext() {
		return index >= 0;
	}

	public T next() {
		T n = this.list.get(index--);
		return n;
	}

	public void remove() {
		throw new RuntimeException("Not implemented");
	}

}
