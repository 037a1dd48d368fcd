/*
 * Gathers a local file's name, modified time and totals in the background; count walks the tree
 * depth first and adds into one shared result.
 */
package com.jalnetor.filebrowser.tasks;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.operations.FileOperation;
import com.jalnetor.filebrowser.tasks.results.InformationResult;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;
import com.jalnetor.filebrowser.util.DateFormatter;

import java.io.File;
import java.util.Date;

/** Adds up a local file, or a folder with all it holds: size, files, subfolders. */
public class InformationTask extends AsyncOperation {
	private final File file;

	public InformationTask(File file, FileOperation operation, MyActivity activity, TaskCallback callback) {
		super(activity, callback);
		this.file = file;
	}

	@Override
	protected LoadResult run() throws Exception {
		InformationResult result = new InformationResult();
		result.name = file.getName();
		Date modified = new Date(file.lastModified());
		// Date and time in the device's own formats, joined by a space.
		result.modified = DateFormatter.formatDate(modified) + " " + DateFormatter.formatTime(modified);
		count(file, result);
		return result;
	}

	/**
	 * Counts each entry below the start, not the start itself, and sums the length of entries that
	 * cannot be listed. Example: a folder with a.txt (10 bytes) and sub/b (5 bytes) gives 2 files,
	 * 1 folder and 15 bytes; a plain file gives 0, 0 and its own length.
	 */
	private static void count(File file, InformationResult result) {
		File[] children = file.listFiles();
		if (children == null) {
			result.size += file.length();
			return;
		}
		for (File child : children) {
			if (child.isDirectory())
				result.folderCount++;
			else
				result.fileCount++;
			count(child, result);
		}
	}
}
