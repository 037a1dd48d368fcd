package com.jalnetor.cloudsync.database;

/**
 * Raising VERSION makes DbUtils.migrate run schema migrations up to the new number.
 */
public class DatabaseVersion {
	// Schema version of the main database.
	public static final int VERSION = 1;
}
