/*
 * Raised by CloudStorage.receive for 412, and for 409 unless the body contains "not_found".
 */
package com.jalnetor.clouds.exceptions;

public class ConflictPathNameCloudException extends CloudException {
	private static final long serialVersionUID = 1L;

	public ConflictPathNameCloudException() {
	}

	public ConflictPathNameCloudException(String message) {
		super(message);
	}
}
