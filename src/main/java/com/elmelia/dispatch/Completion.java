/*
 * Called once work ends; NO_OP is a shared do-nothing instance.
 */
package com.elmelia.dispatch;

public interface Completion {

	public static final Completion NO_OP = new NoOpCompletion();
	
	void onComplete();

}
