/*
 * Result carrying the local file a task produced, such as a downloaded copy.
 */
package com.jalnetor.filebrowser.tasks.result.types;

import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

import java.io.File;

public class FileResult extends LoadResult {
	public File file;

	public FileResult(File file) {
		this.file = file;
	}
}
