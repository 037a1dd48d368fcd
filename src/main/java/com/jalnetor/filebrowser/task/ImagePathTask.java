/*
 * A Task carrying a file path and the listener given at construction; its text form shows the path
 * and creation time.
 */
package com.jalnetor.filebrowser.task;

import com.jalnetor.filebrowser.listener.TaskListener;

import java.io.File;

public class ImagePathTask extends Task {
	public File path;

	public ImagePathTask(File path, TaskListener listener) {
		this.path = path;
		this.listener = listener;
	}

	@Override
	public String toString() {
		return String.format("Image path: %s %s", path, super.toString());
	}

}
