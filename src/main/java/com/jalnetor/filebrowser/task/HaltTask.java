/*
 * A Task with no data; its text prefixes "Halt background".
 */
package com.jalnetor.filebrowser.task;

public class HaltTask extends Task {

	@Override
	public String toString() {
		return String.format("Halt background %s", super.toString());
	}

}
