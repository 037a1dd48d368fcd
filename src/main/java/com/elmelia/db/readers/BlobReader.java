/*
 * Reads the first column of the cursor's current row as a byte array.
 */
package com.elmelia.db.readers;

import android.database.Cursor;

public class BlobReader implements CursorReader<byte[]> {
	@Override
	public byte[] read(Cursor cursor) {
		return readBlob(cursor);
	}

	public byte[] readBlob(Cursor cursor) {
		byte[] result = cursor.getBlob(0);
		return result;
	}
}
