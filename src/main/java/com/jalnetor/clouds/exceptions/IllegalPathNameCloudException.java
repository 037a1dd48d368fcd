/*
 * A CloudException subtype with an optional message, so callers can catch this case apart from
 * others.
 */
package com.jalnetor.clouds.exceptions;

public class IllegalPathNameCloudException extends CloudException {
	private static final long serialVersionUID = 1L;

	public IllegalPathNameCloudException() {
	}

	public IllegalPathNameCloudException(String message) {
		super(message);
	}
}
