package com.jalnetor.commons.callback;

/**
 * Receives one result.
 */
public interface ResultCallback<T> {
	void onResult(T result);
}
