package com.jalnetor.cloudsync.database.migrations.main;

import com.elmelia.db.migrations.MigrationRunner;

/**
 * Schema migrations of the main database.
 */
public class MainDatabaseSchema extends MigrationRunner {}
