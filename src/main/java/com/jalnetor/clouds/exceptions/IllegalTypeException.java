/*
 * A CloudException subtype carrying an optional message, caught separately from other cloud
 * errors.
 */
package com.jalnetor.clouds.exceptions;

public class IllegalTypeException extends CloudException {
	private static final long serialVersionUID = 1L;

	public IllegalTypeException() {
	}

	public IllegalTypeException(String message) {
		super(message);
	}
}
