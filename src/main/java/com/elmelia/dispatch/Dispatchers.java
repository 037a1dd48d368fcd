/*
 * Holds the two shared dispatchers that SequentialTask uses by default and adapts four callbacks
 * into a SequentialTask: action becomes step, task becomes doWork, onError becomes onFailure and
 * onComplete becomes onFinally.
 */
package com.elmelia.dispatch;

public class Dispatchers {

	public static final Dispatcher backgroundDispatcher = new ThreadDispatcher();
	
	public static final Dispatcher immediateDispatcher = new DirectDispatcher();
	
	/**
	 * Pass the NO_OP constants for unused parts; a null one throws a NullPointerException when its
	 * phase runs.
	 */
	public static SequentialTask createSequence(final ThrowingAction action, final ThrowingStep task, final ErrorHandler onError, final Completion onComplete) {
		SequentialTask result = new SequentialTask() {
			@Override
			protected void step() throws Exception {
				action.perform();
			}
			
			@Override
			protected void doWork() throws Exception {
				task.tryRun();
			}
			
			@Override
			protected void onFailure(Exception ex) {
				onError.onError(ex);
			}
			
			@Override
			protected void onFinally() {
				onComplete.onComplete();
			}
		};
		
		return result;
	}
}
