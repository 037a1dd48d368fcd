package com.elmelia.db;

import com.elmelia.database.SQLiteDatabaseWrapper;
import com.elmelia.db.migrations.MigrationRunner;
import com.elmelia.db.readers.StringReader;

/**
 * Opens databases and brings their schema up to a version.
 */
public class DbUtils {
	public static Database open(String path) {
		return SQLiteDatabaseWrapper.open(path);
	}

	/**
	 * Reads the version stored in table "version" (0 when there is none) and, if it is lower than
	 * targetVersion, runs the schema's migrations up to it. The database is released either way.
	 */
	public static void migrate(String path, Class<? extends MigrationRunner> schema, int targetVersion) {
		Database db = open(path);
		int current = readVersion(db);
		if (current >= targetVersion) {
			db.release();
			return;
		}
		MigrationRunner runner;
		try {
			// The schema class needs a public no-argument constructor. On failure the database is
			// released and the error is rethrown unchecked.
			runner = schema.newInstance();
		} catch (Exception e) {
			db.release();
			throw new RuntimeException(e);
		}
		runner.migrateInTransaction(db, current, targetVersion);
	}

	public static int readVersion(Database db) {
		// sqlite_master is checked first, so a fresh database without a version table reads as 0
		// instead of failing.
		int tables = new Query(db).from("sqlite_master").whereEquals("type", "table")
				.whereEquals("name", SchemaConstants.versionKey).count();
		if (tables == 0) {
			return 0;
		}
		String version = new Query(db).from(SchemaConstants.versionKey).select(SchemaConstants.versionKey)
				.readOne(new StringReader());
		// A missing or NULL value counts as 0; a value that isn't a number throws
		// NumberFormatException.
		return version == null ? 0 : Integer.parseInt(version);
	}
}
