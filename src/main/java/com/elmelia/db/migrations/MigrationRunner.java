/*
 * Upgrades a database one version at a time, loading a class named MigrationTo<N> from the
 * subclass's package by reflection, building it with the Database and calling its migrate().
 * migrateInTransaction runs those steps and the version-table rewrite in one transaction, then
 * releases the database.
 */
package com.elmelia.db.migrations;

import com.jalnetor.commons.diagnostic.Track;
import com.elmelia.db.Database;
import com.elmelia.db.Query;

public abstract class MigrationRunner {

	public void runMigrations(Database db, int curVersion, int targetVersion) {
		try {
			// E.g. from 2 to 4 this tries MigrationTo3 then MigrationTo4; a current version at or
			// above the target runs nothing.
			for (int iPrevVersion = curVersion; iPrevVersion < targetVersion; iPrevVersion++) {
				// Looks up "<package>.MigrationTo<N>"; versions without such a class are skipped.
				String classPackageName = getClass().getPackage().getName();
				String className = String.format("%s.MigrationTo%s", classPackageName, iPrevVersion + 1);
				Class<?> migrationClass;
				try {
					migrationClass = Class.forName(className);
				} catch (ClassNotFoundException e) {
					continue;
				}
				Object instance = migrationClass.getConstructor(Database.class).newInstance(db);
				migrationClass.getMethod("migrate").invoke(instance);
			}
		} catch (Exception e) {
			Track.it(e);
			throw new RuntimeException(e);
		}
	}

	public void migrateInTransaction(Database db, int curVersion, int targetVersion) {
		db.beginTransaction();
		try {
			try {
				runMigrations(db, curVersion, targetVersion);
				writeVersion(db, targetVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.release();
		}
	}

	private void writeVersion(Database db, int value) {
		// Emptied first so the table holds a single row.
		new Query(db).delete().from("version").execute();
		new Query(db).insertInto("version").set("version", value + "").execute();
	}
}
