/*
 * Creates one folder under a cloud parent in the background, through the storage of the
 * operation's browser, and keeps the new folder for the callback to read.
 */
package com.jalnetor.filebrowser.tasks;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.operations.FileOperation;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

/** Creates a folder in the cloud of the operation's browser. */
public class CreateFolderTask extends AsyncOperation {
	private final CloudDirectory parent;
	private final String name;
	private final FileOperation operation;
	/**
	 * Null until run() succeeds; the callback reaches it through result.task and
	 * getCreatedDirectory.
	 */
	private CloudDirectory created;

	public CreateFolderTask(CloudDirectory parent, String name, FileOperation operation, MyActivity activity,
			TaskCallback callback) {
		super(activity, callback);
		this.parent = parent;
		this.name = name;
		this.operation = operation;
	}

	@Override
	protected LoadResult run() throws Exception {
		// The browser must be a CloudBrowserAdapter; a failed cast or create throws, and
		// AsyncOperation turns that into an error result.
		created = ((CloudBrowserAdapter) operation.getBrowser()).getStorage().createFolder(parent, name);
		return new LoadResult();
	}

	public CloudDirectory getCreatedDirectory() {
		return created;
	}
}
