/*
 * Interface turning a cursor's current position into one value of type T.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

public interface CursorReader<T> {
	T read(Cursor cursor);
}
