/*
 * Callback invoked with a LoadResult once an asynchronous task has finished.
 */
package com.jalnetor.filebrowser.callbacks;

import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

public interface TaskCallback {
	void onTaskFinished(LoadResult result);
}
