/*
 * A CloudException subtype with an optional message, distinguishable from other cloud failures by
 * catch.
 */
package com.jalnetor.clouds.exceptions;

public class PathNotExistsCloudException extends CloudException {
	private static final long serialVersionUID = 1L;

	public PathNotExistsCloudException() {
	}

	public PathNotExistsCloudException(String message) {
		super(message);
	}
}
