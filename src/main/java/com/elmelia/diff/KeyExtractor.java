package com.elmelia.diff;

/**
 * Maps an item to the key used to match items across collections; Diff compares keys by their
 * string form.
 */
public interface KeyExtractor<T> {
	Object key(T object);
}
