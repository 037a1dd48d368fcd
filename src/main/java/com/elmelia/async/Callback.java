package com.elmelia.async;

/**
 * Base class whose handlers all do nothing, so subclasses override only what they need.
 */
public class Callback {
	public void onResult(Object result) {
		// Do nothing.
	}

	public void onError(Exception x) {
		// Do nothing.
	}

	public void onDone() {
		// Do nothing.
	}

	public void onProgress(Object info) {
		// Do nothing.
	}
}
