/*
 * Caches the result of the first getValue call to create(); a null result makes create() run again
 * on the next call.
 */
package com.jalnetor.text;

public abstract class LazyValue<T> {

	private T value;

	public T getValue() {
		// Double-checked creation on first access
		if (value == null) {
			synchronized (this) {
				if (value == null)
					value = create();
			}
		}
		return value;
	}

	protected abstract T create();

}
