/*
 * Reads the first column of the current row as a long, boxed.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

public class LongReader implements CursorReader<Long> {
	@Override
	public Long read(Cursor cursor) {
		return readLong(cursor);
	}

	public Long readLong(Cursor cursor) {
		long result = cursor.getLong(0);
		return result;
	}
}
