/*
 * Holds the key name "version" as a shared string constant.
 */
package com.elmelia.db;

public interface MigrationConstants {
	public static final String versionKey = "version";
}
