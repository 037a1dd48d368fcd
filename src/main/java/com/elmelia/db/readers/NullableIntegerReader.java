/*
 * Reads the first column as an Integer, returning null when the column is SQL NULL.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

class NullableIntegerReader implements CursorReader<Integer> {
	@Override
	public Integer read(Cursor cursor) {
		return readNullableInteger(cursor);
	}

	public Integer readNullableInteger(Cursor cursor) {
		// Checked first because getInt alone cannot report a NULL column.
		boolean isNull = cursor.isNull(0);
		if (isNull) {
			return null;
		}
		int result = cursor.getInt(0);
		return result;
	}
}
