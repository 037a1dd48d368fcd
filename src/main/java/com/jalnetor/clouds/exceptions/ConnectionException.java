/*
 * CloudStorage.toCloudException gives this for any IOException other than UnknownHostException.
 */
package com.jalnetor.clouds.exceptions;

public class ConnectionException extends CloudException {
	private static final long serialVersionUID = 1L;

	public ConnectionException() {
	}

	public ConnectionException(String message) {
		super(message);
	}
}
