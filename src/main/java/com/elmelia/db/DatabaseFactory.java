package com.elmelia.db;

/**
 * Opens databases by file path.
 */
public interface DatabaseFactory {
	/**
	 * The SQLite implementation creates the file and any missing directories.
	 */
	Database open(String path);
}
