/*
 * Receives an exception from failed work; NO_OP ignores it.
 */
package com.elmelia.dispatch;

public interface ErrorHandler {

	public static final ErrorHandler NO_OP = new NoOpErrorHandler();
	void onError(Exception ex);

}
