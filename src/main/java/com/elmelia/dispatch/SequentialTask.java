/*
 * Runs work in two phases: step on a work dispatcher, then doWork on a result dispatcher.
 * onFailure receives any exception from either phase, and onFinally runs last in both cases. If
 * step throws, doWork is skipped. runSequence runs step on a background thread and runs the result
 * phase directly on that same thread.
 */
package com.elmelia.dispatch;

public abstract class SequentialTask {
	
	public void runSequence() {
		runOn(Dispatchers.backgroundDispatcher, Dispatchers.immediateDispatcher);
	}
	
	public void runOn(Dispatcher d) {
		runOn(d, Dispatchers.immediateDispatcher);
	}
	
	public void runOn(final Dispatcher d, final Dispatcher resultDispatcher) {
		d.dispatch(new Runnable() {
			@Override
			public void run() {
				runInternal(resultDispatcher);
			}
		});
	}
	
	protected void runInternal(Dispatcher resultDispatcher) {
		try {
			step();
			dispatch(resultDispatcher, new Runnable() {
				@Override
				public void run() {
					try {
						doWork();
					} catch (Exception ex) {
						onFailure(ex);
					} finally {
						onFinally();
					}
				}
			});
		} catch (final Exception ex) {
			dispatch(resultDispatcher, new Runnable() {
				@Override
				public void run() {
					try {
						onFailure(ex);
					} finally {
						onFinally();
					}
				}
			});
		}
	}

	protected abstract void step() throws Exception;

	protected void doWork() throws Exception {

	}

	protected void onFailure(Exception ex) {

	}

	protected void onFinally() {

	}

	private void dispatch(Dispatcher d, Runnable r) {
		d.dispatch(r);
	}
}
