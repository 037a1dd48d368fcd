/*
 * Unchecked exception for an unexpected state; an optional context object is appended after the
 * word Unexpected.
 */
package com.jalnetor.cloudsync.exceptions;

public class ExpectationFailedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ExpectationFailedException(Object context) {
		super("Unexpected " + context);
	}

	public ExpectationFailedException() {
		super("Unexpected.");
	}
}
