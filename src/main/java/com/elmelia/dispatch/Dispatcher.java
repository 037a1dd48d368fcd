/*
 * Decides on which thread, and when, a submitted runnable runs.
 */
package com.elmelia.dispatch;

public interface Dispatcher {
	void dispatch(Runnable r);
}
