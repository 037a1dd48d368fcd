/*
 * Callback through which a finished Task is handed back.
 */
package com.jalnetor.filebrowser.listener;

import com.jalnetor.filebrowser.task.Task;

public interface TaskListener {

	void onTaskComplete(Task task);

}
