package com.jalnetor.plugins.purchase.core;

import com.elmelia.db.Database;

/**
 * Hands the plugin the database that holds its table.
 */
public interface DatabaseProvider {
	Database getDatabase();
}
