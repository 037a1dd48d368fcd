/*
 * Prepares the main database file before it is opened. It first creates tables for the entity
 * classes listed in SyncUtils, then runs schema migrations up to DatabaseVersion.VERSION.
 */
package com.jalnetor.cloudsync.database;

import com.jalnetor.cloudsync.database.migrations.main.MainDatabaseSchema;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.orm.DbMapper;
import com.elmelia.db.Database;
import com.elmelia.db.DbUtils;

public class MainDatabaseMigrator {

    /**
     * Entity tables are created, and their connection closed, before the same path is handed to
     * DbUtils.migrate.
     */
    public static void migrate(String path) {
        migrateActiveRecords(path);

        DbUtils.migrate(path, MainDatabaseSchema.class, DatabaseVersion.VERSION);
    }

    private static void migrateActiveRecords(String path) {
        log("Migrate main db active records");

        Database db = openDatabase(path);
        // The finally block closes the connection even when table creation throws.
        try {
            DbMapper.createTables(db, SyncUtils.entityClasses);
        } finally {
            db.close();
        }
    }

    private static Database openDatabase(String path) {
        return DbUtils.open(path);
    }

    private static void log(String text, Object... args) {
        Track.it(String.format(text, args), "Database");
    }
}
