/*
 * A CloudException subtype with an optional message, so handlers can tell it apart.
 */
package com.jalnetor.clouds.exceptions;

public class UserNotifyCloudException extends CloudException {
	private static final long serialVersionUID = 1L;

	public UserNotifyCloudException() {
	}

	public UserNotifyCloudException(String message) {
		super(message);
	}
}
