package com.jalnetor.cloudsync.activity;

import com.elmelia.UnexpectedException;

/**
 * How a local entry compares with its stored row: at most one flag is set, and none when nothing
 * changed.
 */
public class FileComparison {
	public boolean newFile;
	public boolean newDirectory;
	public boolean changedFile;
	public boolean removedFile;
	public boolean removedDirectory;
	public boolean localFileConflict;
	public boolean localDirectoryConflict;

	/**
	 * Throws when more than one flag is set.
	 */
	public void validate() {
		// A new flag must be added here and to toString, or validate will not count it.
		boolean[] flags = { newFile, newDirectory, changedFile, removedFile, removedDirectory, localFileConflict,
				localDirectoryConflict };
		int count = 0;
		for (boolean flag : flags) {
			if (flag) {
				count++;
			}
		}
		// No flag set is valid and means nothing changed.
		if (count > 1) {
			throw new UnexpectedException(this);
		}
	}

	@Override
	public String toString() {
		return String.format(
				"FileComparison { newFile: %s, newDirectory: %s, changedFile: %s, removedFile: %s, removedDirectory: %s, localFileConflict: %s, localDirectoryConflict: %s }",
				newFile, newDirectory, changedFile, removedFile, removedDirectory, localFileConflict,
				localDirectoryConflict);
	}
}
