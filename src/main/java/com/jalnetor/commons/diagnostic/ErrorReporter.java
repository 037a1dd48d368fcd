package com.jalnetor.commons.diagnostic;

/**
 * Receives the lines and errors of the screen tracks.
 */
public interface ErrorReporter {
	void onError(Throwable ex);

	void onLog(String tag, String message);
}
