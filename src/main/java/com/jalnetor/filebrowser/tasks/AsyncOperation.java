package com.jalnetor.filebrowser.tasks;

import android.os.AsyncTask;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

/**
 * A browser task: run() works in the background, and its result, or its error, goes to the
 * callback on the main thread.
 */
public abstract class AsyncOperation extends AsyncTask<Void, Integer, LoadResult> {
	protected final MyActivity activity;
	private final TaskCallback callback;

	protected AsyncOperation(MyActivity activity, TaskCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	protected abstract LoadResult run() throws Exception;

	@Override
	protected LoadResult doInBackground(Void... params) {
		// Any failure in run() becomes a result instead of escaping the background thread, so the
		// callback always runs. error keeps the original exception; exception is that exception as
		// a CloudException.
		try {
			return run();
		} catch (Exception e) {
			LoadResult result = new LoadResult();
			result.error = e;
			result.exception = e instanceof CloudException ? (CloudException) e : new CloudException(e);
			return result;
		}
	}

	@Override
	protected void onPostExecute(LoadResult result) {
		// Set on the main thread before the callback, so the callback can tell which task finished
		// and read that task's fields. run() must not return null.
		result.task = this;
		callback.onTaskFinished(result);
	}
}
