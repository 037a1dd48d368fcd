package com.elmelia.dispatch;

public interface ThrowingStep {

	/**
	 * A shared step that does nothing.
	 */
	public static final ThrowingStep NO_OP = new NoOpThrowingStep();
	
	void tryRun() throws Exception;

}
