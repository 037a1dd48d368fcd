/*
 * ThrowingAction whose perform does nothing; it backs ThrowingAction.NO_OP.
 */
package com.elmelia.dispatch;

class NoOpThrowingAction implements ThrowingAction {

	public void perform() throws Exception {
		// Do nothing.
	}
}
