/*
 * A CloudException subtype with an optional message, letting callers single out this failure.
 */
package com.jalnetor.clouds.exceptions;

public class NotAuthorizationException extends CloudException {
	private static final long serialVersionUID = 1L;

	public NotAuthorizationException() {
	}

	public NotAuthorizationException(String message) {
		super(message);
	}
}
