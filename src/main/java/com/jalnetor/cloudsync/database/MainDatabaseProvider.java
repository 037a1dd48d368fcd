/*
 * Lazily migrates and opens the main database once, then hands the same Database to every caller.
 * A first check under the lock returns the cached instance. Otherwise the path is fetched outside
 * the lock, and a second locked check lets only one thread migrate and open the database.
 */
package com.jalnetor.cloudsync.database;

import com.jalnetor.cloudsync.helpers.StoragePaths;
import com.jalnetor.commons.diagnostic.Track;
import com.google.inject.Inject;
import com.elmelia.db.Database;
import com.elmelia.db.DatabaseFactory;

public class MainDatabaseProvider {
    private DatabaseFactory databaseFactory;

    @Inject
    public MainDatabaseProvider(DatabaseFactory databaseFactory) {
        this.databaseFactory = databaseFactory;
    }

    private Database database;

    public Database getDatabase() {
        synchronized (this) {
            if (database != null) {
                return database;
            }
        }

        // Do this without lock.
        String path = StoragePaths.getDatabasePath();
        // Checks again because another thread may have finished opening the database while this
        // one was fetching the path.
        synchronized (this) {
            if (database == null) {
                log("Migrate main database.");
                MainDatabaseMigrator.migrate(path);
                log("Open main database.");
                database = openDatabase(path);
                log("Open main database: success.");
            }
            return database;
        }
    }

    private Database openDatabase(String path) {
        return databaseFactory.open(path);
    }

    private static void log(String text, Object... args) {
        Track.it(String.format(text, args), "Database");
    }

}
