package com.jalnetor.commons.utils;

import android.database.Cursor;

import com.elmelia.db.Database;

/**
 * Row ids of the last insert on a connection.
 */
public class SqlUtils {

	public static int lastInsertRowId(Database db) {
		// last_insert_rowid is per connection, so db must be the one that did the insert.
		Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
		try {
			// The result is -1 only if no row comes back; SQLite gives 0 when this connection has
			// inserted nothing.
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public static int currentId(Database db) {
		return lastInsertRowId(db);
	}
}
