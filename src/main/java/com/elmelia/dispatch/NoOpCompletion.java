/*
 * Completion whose onComplete does nothing; Completion.NO_OP holds the shared instance.
 */
package com.elmelia.dispatch;

class NoOpCompletion implements Completion {
	public void onComplete() {
		// Do nothing.
	}
}
