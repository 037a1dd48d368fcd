/*
 * Copies a cloud file's content into a cache folder in the background and returns the local copy
 * as a FileResult for the callback.
 */
package com.jalnetor.filebrowser.tasks;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.tasks.result.types.FileResult;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

import java.io.File;
import java.io.InputStream;

/** Downloads a cloud file into the app's cache, where a viewer app can open it. */
public class DownloadTask extends AsyncOperation {
	private final CloudFile file;
	private final CloudStorage storage;

	public DownloadTask(CloudFile file, CloudStorage storage, MyActivity activity, TaskCallback callback) {
		super(activity, callback);
		this.file = file;
		this.storage = storage;
	}

	@Override
	protected LoadResult run() throws Exception {
		File folder = activity.getExternalCacheDir();
		// The external cache is null when that storage is not available, so the internal cache is
		// used; the copy takes the cloud file's name.
		File target = new File(folder == null ? activity.getCacheDir() : folder, file.getName());
		InputStream in = storage.getFile(file);
		try {
			FileUtils.copyToFile2(in, target);
		} finally {
			// Closed in finally so the stream is released even when the copy throws; that error
			// still reaches AsyncOperation.
			in.close();
		}
		return new FileResult(target);
	}
}
