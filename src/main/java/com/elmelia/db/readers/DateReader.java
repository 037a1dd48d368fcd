/*
 * Reads the first column as a long and turns it into a Date through Converters.toDate.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

import com.jalnetor.commons.utils.Converters;

import java.util.Date;

public class DateReader implements CursorReader<Date> {
	@Override
	public Date read(Cursor cursor) {
		return readDate(cursor);
	}

	public Date readDate(Cursor cursor) {
		long result = cursor.getLong(0);
		return Converters.toDate(result);
	}
}
