/*
 * ThrowingStep whose tryRun does nothing; it backs ThrowingStep.NO_OP.
 */
package com.elmelia.dispatch;

class NoOpThrowingStep implements ThrowingStep {

	public void tryRun() throws Exception {
		// Do nothing.
	}
}
