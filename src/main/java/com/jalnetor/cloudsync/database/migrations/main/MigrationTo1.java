/*
 * Runs two steps on the Database it is given. It executes the SQL built for a table named by
 * VersionKeys.KEY, with an id and one column, and then sets up the purchase schema.
 */
package com.jalnetor.cloudsync.database.migrations.main;

import com.jalnetor.cloudsync.database.VersionKeys;
import com.jalnetor.plugins.purchase.PurchaseSchema;
import com.elmelia.db.Database;
import com.elmelia.db.TableBuilder;

public class MigrationTo1 {
    private Database database;

    public MigrationTo1(Database database) {
        this.database = database;
    }

    public void migrate() {
        dropVersionRows();
        migratePurchases();
    }

    private void dropVersionRows() {
        TableBuilder table = new TableBuilder(VersionKeys.KEY);
        table.addId();
        table.addColumn(VersionKeys.KEY);

        // Each statement that toSql produces is executed in turn against the same database.
        for (String name : table.toSql()) {
            database.execSql(name);
        }
    }

    private void migratePurchases() {
        PurchaseSchema.setupSchema(database);
    }
}
