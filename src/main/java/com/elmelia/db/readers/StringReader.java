/*
 * Reads the first column of the cursor's current row as a String.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

public class StringReader implements CursorReader<String> {
	@Override
	public String read(Cursor cursor) {
		return readString(cursor);
	}

	public String readString(Cursor cursor) {
		String result = cursor.getString(0);
		return result;
	}
}
