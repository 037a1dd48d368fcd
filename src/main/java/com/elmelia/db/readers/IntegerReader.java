/*
 * Reads the first column of the current row as an int, boxed to Integer.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

public class IntegerReader implements CursorReader<Integer> {
	@Override
	public Integer read(Cursor cursor) {
		return readInteger(cursor);
	}

	public Integer readInteger(Cursor cursor) {
		int result = cursor.getInt(0);
		return result;
	}
}
