/*
 * Fetches one cloud folder's listing in the background and hands it to the callback wrapped in a
 * SuccessResult.
 */
package com.jalnetor.filebrowser.tasks;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.tasks.result.types.SuccessResult;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

/** Lists a cloud folder (the root when null). */
public class LoadDirectoryTask extends AsyncOperation {
	private final CloudStorage storage;
	private final CloudDirectory directory;

	public LoadDirectoryTask(CloudStorage storage, CloudDirectory directory, MyActivity activity, TaskCallback callback) {
		super(activity, callback);
		this.storage = storage;
		this.directory = directory;
	}

	@Override
	protected LoadResult run() throws Exception {
		// An error from dir() reaches AsyncOperation, which returns a plain LoadResult carrying
		// the error instead of a SuccessResult.
		return new SuccessResult<CloudDirectory>(storage.dir(directory));
	}
}
