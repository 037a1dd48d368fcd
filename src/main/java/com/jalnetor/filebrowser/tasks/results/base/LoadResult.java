package com.jalnetor.filebrowser.tasks.results.base;

import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.filebrowser.tasks.AsyncOperation;

/**
 * What a browser task hands back: the task itself, and on failure the error (also as a
 * CloudException, wrapping it when it was another kind).
 */
public class LoadResult {
	/**
	 * Set by AsyncOperation just before the callback; null until then.
	 */
	public AsyncOperation task;
	/**
	 * error and exception are both null on success.
	 */
	public Exception error;
	public CloudException exception;
}
