/*
 * Unchecked exception whose constructors each pass message, cause and the suppression and
 * stack-trace flags straight to RuntimeException.
 */
package com.jalnetor.cloudsync.exceptions;

public class SimulatedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SimulatedException() {
		super();
	}

	/**
	 * Passing false for writableStackTrace skips stack capture, which makes instances cheaper to
	 * create and throw repeatedly.
	 */
	public SimulatedException(String detailMessage, Throwable throwable,
			boolean enableSuppression, boolean writableStackTrace) {
		super(detailMessage, throwable, enableSuppression, writableStackTrace);
	}

	public SimulatedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SimulatedException(String detailMessage) {
		super(detailMessage);
	}

	public SimulatedException(Throwable throwable) {
		super(throwable);
	}
}
