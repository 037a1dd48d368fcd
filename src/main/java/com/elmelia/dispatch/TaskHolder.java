/*
 * Holds one runnable: takeTask returns it and clears it, while runTask runs it without clearing it
 * and holds the lock while it runs.
 */
package com.elmelia.dispatch;

public class TaskHolder {

	private Runnable task;

	public TaskHolder(Runnable task) {
		this.task = task;
	}

	public synchronized Runnable takeTask() {
		Runnable r = this.task;
		this.task = null;
		return r;
	}
	
	public synchronized void runTask() {
		if (this.task != null) {
			this.task.run();
		}
	}
}
