/*
 * Registers one callback on every source observable and then runs it once at once, so it handles
 * the current values and each later change. setSources must be called before triggerWith.
 */
package com.jalnetor.text;

public class ChangeBatch {

	private Observable<?>[] sources;
	private Runnable callback;

	public ChangeBatch setSources(Observable<?>... sources) {
		this.sources = sources;
		return this;
	}

	public void triggerWith(Runnable callback) {
		this.callback = callback;
		runAll();
	}

	private void runAll() {
		for (Observable<?> source : sources)
			source.addListener(callback);
		callback.run();
	}

}
