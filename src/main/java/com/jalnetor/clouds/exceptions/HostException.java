/*
 * A CloudException subtype, created with or without a message.
 */
package com.jalnetor.clouds.exceptions;

public class HostException extends CloudException {
	private static final long serialVersionUID = 1L;

	public HostException() {
	}

	public HostException(String message) {
		super(message);
	}
}
