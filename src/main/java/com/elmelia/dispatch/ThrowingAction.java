package com.elmelia.dispatch;

public interface ThrowingAction {

	/**
	 * A shared action that does nothing.
	 */
	public static final ThrowingAction NO_OP = new NoOpThrowingAction();
	void perform() throws Exception;

}
