/*
 * Shared string used as both table and column name by MigrationTo1.
 */
package com.jalnetor.cloudsync.database;

public interface VersionKeys {
	static final String KEY = "version";
}
