package com.elmelia.db.readers;

import android.database.Cursor;

/**
 * Reads column 0 as the value SQLite holds: Long, Double, String, byte[] or null.
 */
public class RawReader implements CursorReader<Object> {
	@Override
	public Object read(Cursor cursor) {
		switch (cursor.getType(0)) {
		case Cursor.FIELD_TYPE_INTEGER:
			// Integers always come back as Long, never Integer.
			return cursor.getLong(0);
		case Cursor.FIELD_TYPE_FLOAT:
			return cursor.getDouble(0);
		case Cursor.FIELD_TYPE_STRING:
			return cursor.getString(0);
		case Cursor.FIELD_TYPE_BLOB:
			return cursor.getBlob(0);
		default:
			// FIELD_TYPE_NULL lands here, so a NULL column reads as null.
			return null;
		}
	}
}
