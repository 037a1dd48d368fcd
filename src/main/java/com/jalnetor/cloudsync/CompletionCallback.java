/*
 * Callback with one no-argument method, run when some work finishes.
 */
package com.jalnetor.cloudsync;

public interface CompletionCallback {
	public void onComplete();
}
