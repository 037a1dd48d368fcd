package com.elmelia;

/**
 * Thrown where the code meets a value it has no branch for. The detail (an id, a path, a tag, a
 * class, a message) becomes the message; a Throwable detail is also kept as the cause.
 */
public class UnexpectedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnexpectedException() {
		super();
	}

	public UnexpectedException(Object detail) {
		// A null detail becomes the message "null"; only a Throwable detail is kept as the cause.
		super(String.valueOf(detail), detail instanceof Throwable ? (Throwable) detail : null);
	}
}
