package com.jalnetor.commons.exceptions;

import java.io.IOException;

/**
 * A copy stopped because its break flag was raised; what was written so far stays.
 */
public class PausedException extends IOException {
	private static final long serialVersionUID = 1L;

	public PausedException() {
		// Being an IOException, a pause is caught by any IOException handler; test for it first to
		// tell a pause from a failure.
		super("Paused");
	}
}
