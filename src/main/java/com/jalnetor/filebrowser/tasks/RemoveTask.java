/*
 * Deletes one cloud entry in the background through the storage of the operation's browser; the
 * callback learns which entry it was from getEntry.
 */
package com.jalnetor.filebrowser.tasks;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.operations.FileOperation;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

/** Deletes a cloud file or folder through the operation's browser. */
public class RemoveTask extends AsyncOperation {
	private final CloudEntry entry;
	private final FileOperation operation;

	public RemoveTask(CloudEntry entry, FileOperation operation, MyActivity activity, TaskCallback callback) {
		super(activity, callback);
		this.entry = entry;
		this.operation = operation;
	}

	@Override
	protected LoadResult run() throws Exception {
		((CloudBrowserAdapter) operation.getBrowser()).getStorage().delete(entry);
		return new LoadResult();
	}

	/**
	 * Read from result.task once the task finishes, to tell which entry was removed.
	 */
	public CloudEntry getEntry() {
		return entry;
	}
}
