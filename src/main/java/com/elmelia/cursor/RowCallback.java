/*
 * Receives each row of a cursor walk; throwing aborts the walk.
 */
package com.elmelia.cursor;

import android.database.Cursor;

public interface RowCallback {
	void onRow(Cursor c) throws Exception;
}
