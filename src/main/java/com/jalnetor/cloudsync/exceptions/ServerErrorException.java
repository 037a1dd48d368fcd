/*
 * Unchecked exception that carries a server failure message together with its numeric status code
 * in a public mutable field.
 */
package com.jalnetor.cloudsync.exceptions;

public class ServerErrorException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public int statusCode;

	public ServerErrorException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}
}
