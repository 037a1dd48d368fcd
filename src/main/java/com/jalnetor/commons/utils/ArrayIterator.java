/*
 * Walks a fixed array from front to back as an Iterator. A null array counts as empty, and remove
 * always throws.
 */
package com.jalnetor.commons.utils;

import java.util.Iterator;

class ArrayIterator<T> implements Iterator<T> {

	private final T[] array;
	int index;
	int length;

	ArrayIterator(T[] array) {
		this.array = array;
		this.index = 0;
		this.length = CommonUtils.lengthOf(array);
	}

	@Override
	public boolean hasNext() {
		return index < length;
	}

	@Override
	public T next() {
		return array[index++];
	}

	@Override
	public void remove() {
		throw new RuntimeException("Not supported.");
	}

}
