/*
 * Puts an Android SQLiteDatabase behind the Database interface: transaction and close calls go
 * straight through, and each SQL text is handed to SqlTrace before it runs. execSql calls execSQL
 * and release calls close, so each pair behaves the same.
 */
package com.elmelia.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elmelia.SqlTrace;
import com.elmelia.db.Database;

import java.io.File;

/**
 * The Database on Android's SQLite; every statement is passed to SqlTrace.
 */
public class SQLiteDatabaseWrapper implements Database {
	private final SQLiteDatabase db;

	public SQLiteDatabaseWrapper(SQLiteDatabase db) {
		this.db = db;
	}

	public static SQLiteDatabaseWrapper open(String path) {
		// openOrCreateDatabase creates the file but not its folders, so missing parent directories
		// are made first; a path with no parent skips this.
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return new SQLiteDatabaseWrapper(SQLiteDatabase.openOrCreateDatabase(path, null));
	}

	@Override
	public void beginTransaction() {
		db.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		db.endTransaction();
	}

	@Override
	public Cursor rawQuery(String sql, String[] args) {
		SqlTrace.logSql(sql, getClass());
		return db.rawQuery(sql, args);
	}

	@Override
	public void execSQL(String sql) {
		SqlTrace.logSql(sql, getClass());
		db.execSQL(sql);
	}

	@Override
	public void execSql(String sql) {
		execSQL(sql);
	}

	@Override
	public void execute(String sql, Object[] args) {
		SqlTrace.logSql(sql, getClass());
		db.execSQL(sql, args);
	}

	@Override
	public void ensureColumn(String table, String column) {
		Cursor cursor = rawQuery("SELECT name FROM pragma_table_info(?)", new String[] { table });
		try {
			while (cursor.moveToNext()) {
				if (column.equals(cursor.getString(0))) {
					return;
				}
			}
		} finally {
			// Runs on every path, including the early return when the column is found, so the
			// cursor is always closed before ALTER TABLE runs.
			cursor.close();
		}
		execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT", table, column));
	}

	@Override
	public void close() {
		db.close();
	}

	@Override
	public void release() {
		close();
	}
}
