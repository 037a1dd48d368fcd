package com.elmelia.db;

import android.database.Cursor;

/**
 * One open SQLite database. Transactions nest: the work commits when the outermost one ends and
 * every level was marked successful.
 */
public interface Database {
	void beginTransaction();

	void setTransactionSuccessful();

	void endTransaction();

	/**
	 * The caller closes the returned cursor.
	 */
	Cursor rawQuery(String sql, String[] args);

	void execSQL(String sql);

	/**
	 * The same statement runner as execSQL, under the other spelling.
	 */
	void execSql(String sql);

	/**
	 * Runs a statement that returns no rows; the values are bound to its '?' parameters.
	 */
	void execute(String sql, Object[] args);

	/**
	 * Adds the column (TEXT) to the table unless the table already has it.
	 */
	void ensureColumn(String table, String column);

	void close();

	/**
	 * Releases the database when the one who opened it is done with it.
	 */
	void release();
}
