/*
 * Adapts an Enumeration to the Iterator interface by forwarding hasNext and next to it. Removal is
 * not supported and always throws.
 */
package com.jalnetor.commons.utils;

import java.util.Enumeration;
import java.util.Iterator;

class EnumerationIterator<T> implements Iterator<T> {

	private final Enumeration<T> enumeration;

	EnumerationIterator(Enumeration<T> enumeration) {
		this.enumeration = enumeration;
	}

	public boolean hasNext() {
		return enumeration.hasMoreElements();
	}

	public T next() {
		return enumeration.nextElement();
	}

	public void remove() {
		throw new RuntimeException("Not supported.");
	}

}
