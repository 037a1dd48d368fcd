package com.elmelia.db;

/**
 * Opens SQLite databases through DbUtils.
 */
public class DatabaseServiceImpl implements DatabaseService {
	@Override
	public Database open(String path) {
		// Each call returns a new connection, which the caller must release.
		return DbUtils.open(path);
	}
}
