package com.jalnetor.clouds.exceptions;

/**
 * Base of every error a cloud storage reports; the subclasses tell the browser which message to show.
 */
public class CloudException extends Exception {
	private static final long serialVersionUID = 1L;

	public CloudException() {
	}

	public CloudException(String message) {
		super(message);
	}

	/**
	 * Wraps JSON parse errors, so callers catch one exception type.
	 */
	public CloudException(Throwable cause) {
		super(cause);
	}
}
