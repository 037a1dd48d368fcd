/*
 * Shares the key name "version" as a schema-level string constant.
 */
package com.elmelia.db;

public interface SchemaConstants {
	public static final String versionKey = "version";
}
