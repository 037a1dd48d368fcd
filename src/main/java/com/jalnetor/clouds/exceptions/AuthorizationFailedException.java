/*
 * Thrown by CloudStorage when the server answers 401 or when a token exchange gives no access
 * token.
 */
package com.jalnetor.clouds.exceptions;

public class AuthorizationFailedException extends CloudException {
	private static final long serialVersionUID = 1L;

	public AuthorizationFailedException() {
	}

	public AuthorizationFailedException(String message) {
		super(message);
	}
}
