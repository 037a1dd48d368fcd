/*
 * Reads the first column as a string and converts it to a Boolean through Converters, with an
 * optional default value.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

import com.jalnetor.commons.utils.Converters;

public class BooleanReader implements CursorReader<Boolean> {
	private Boolean defaultValue = null;

	public BooleanReader() {
	}

	public BooleanReader(Boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public Boolean read(Cursor cursor) {
		return readBoolean(cursor);
	}

	public Boolean readBoolean(Cursor cursor) {
		// Read as text so Converters decides which values count as true.
		String result = cursor.getString(0);
		return Converters.toBoolean(result, defaultValue);
	}
}
