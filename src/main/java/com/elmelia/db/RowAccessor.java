/*
 * Reads a cursor row by position: one index is shared by every read method and advances by one per
 * call, so reads must follow the column order and reset must run before the next row is read.
 */
package com.elmelia.db;

import android.database.Cursor;

import java.util.Date;

/**
 * Reads the cursor's current row column after column: each read takes the next column. The
 * read* methods give the default when the column is NULL.
 */
public class RowAccessor {
	private final Cursor cursor;
	private int index;

	public RowAccessor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void reset() {
		index = 0;
	}

	public String nextString() {
		return cursor.getString(index++);
	}

	public Integer nextInteger() {
		int i = index++;
		// Copying the index first lets isNull and the getter look at the same column while the
		// index still moves exactly once, even when the column is NULL.
		return cursor.isNull(i) ? null : cursor.getInt(i);
	}

	public int getId() {
		return cursor.getInt(index++);
	}

	public String getString() {
		return nextString();
	}

	public Integer getInteger() {
		return nextInteger();
	}

	public Date readDate(Date defaultValue) {
		int i = index++;
		return cursor.isNull(i) ? defaultValue : new Date(cursor.getLong(i));
	}

	public Double readDouble(Double defaultValue) {
		int i = index++;
		return cursor.isNull(i) ? defaultValue : cursor.getDouble(i);
	}

	public Float readFloat(Float defaultValue) {
		int i = index++;
		return cursor.isNull(i) ? defaultValue : cursor.getFloat(i);
	}

	public Integer readInt(Integer defaultValue) {
		int i = index++;
		return cursor.isNull(i) ? defaultValue : cursor.getInt(i);
	}

	public Long readLong(Long defaultValue) {
		int i = index++;
		return cursor.isNull(i) ? defaultValue : cursor.getLong(i);
	}

	public String readString(String defaultValue) {
		int i = index++;
		return cursor.isNull(i) ? defaultValue : cursor.getString(i);
	}

	public Boolean readBoolean(Boolean defaultValue) {
		int i = index++;
		// Any non-zero integer reads as true, matching the 1/0 that Query writes for booleans.
		return cursor.isNull(i) ? defaultValue : cursor.getInt(i) != 0;
	}
}
