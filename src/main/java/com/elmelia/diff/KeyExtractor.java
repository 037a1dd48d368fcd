package com.elmelia.diff;

/**
 * Maps an item to the string key used to match items across collections.
 */
public interface KeyExtractor<T> {
	String key(T object);
}
