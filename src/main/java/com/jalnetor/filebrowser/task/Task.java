/*
 * Base for task objects. Each one stores a listener and its creation time in epoch milliseconds,
 * which toString prints in parentheses.
 */
package com.jalnetor.filebrowser.task;

import com.jalnetor.filebrowser.listener.TaskListener;

import java.util.Date;

public abstract class Task {
	public TaskListener listener;
	public final long createdAt = new Date().getTime();

	@Override
	public String toString() {
		return String.format("(%s)", createdAt);
	}

}
