/*
 * Runs a Task off the caller's thread and reports its outcome to a Callback as onResult or
 * onError, then onDone. A SyncResult turns this into a blocking call whose latch opens on onDone.
 * The UiHost overloads run the task through runWhenActive instead of BackgroundRunner.
 */
package com.elmelia.async;

import com.jalnetor.activity.UiHost;
import com.jalnetor.commons.threading.BackgroundRunner;

public class Async {

	/**
	 * Blocks until onDone, which the finally below always calls, then returns the value or
	 * rethrows the task's exception.
	 */
	public static <T> T runBlocking(Task task) throws Exception {
		SyncResult result = new SyncResult();
		runAsync(task, result);
		return getResult(result);
	}

	public static <T> T getResult(SyncResult result) throws Exception {
		result.await();
		if (result.error != null) {
			throw result.error;
		} else {
			// Unchecked cast: a wrong T shows up as a ClassCastException at the caller's
			// assignment.
			return (T) result.value;
		}
	}

	public static void runAsync(final Task task, final Callback callback) {
		BackgroundRunner.run(Async.class, new Runnable() {
			@Override
			public void run() {
				try {
					Object r = task.call();
					callback.onResult(r);
				} catch (Exception x) {
					callback.onError(x);
				} finally {
					callback.onDone();
				}
			}
		});
	}

	public static SyncResult newResult() {
		return new SyncResult();
	}

	public static void runAsync(UiHost activity, final Task task, final Callback callback) {
		activity.runWhenActive(new Runnable() {
			@Override
			public void run() {
				try {
					Object r = task.call();
					callback.onResult(r);
				} catch (Exception x) {
					callback.onError(x);
				} finally {
					callback.onDone();
				}
			}
		});
	}

	/**
	 * onDone is left to the task (a dialog it shows calls it when dismissed), except when the task
	 * fails, so a caller that awaits this result is released then too.
	 */
	public static void runAsync(UiHost host, final Task task, final SyncResult result) {
		host.runWhenActive(new Runnable() {
			@Override
			public void run() {
				try {
					Object r = task.call();
					result.onResult(r);
				} catch (Exception x) {
					result.onError(x);
					result.onDone();
				}
			}
		});
	}
}
