/*
 * ErrorHandler that ignores every exception; ErrorHandler.NO_OP holds the shared instance.
 */
package com.elmelia.dispatch;

class NoOpErrorHandler implements ErrorHandler {
	public void onError(Exception ex) {
		// Do nothing.
	}
}
