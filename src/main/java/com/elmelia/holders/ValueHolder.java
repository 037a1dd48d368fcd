/*
 * Mutable box around a single value; toString returns null when the value is null.
 */
package com.elmelia.holders;

public class ValueHolder<T> {

	public T value;

	public ValueHolder(T value) {
		this.value = value;
	}

	public ValueHolder() {
	}

	@Override
	public String toString() {
		return value == null ? null : value.toString();
	}

}
