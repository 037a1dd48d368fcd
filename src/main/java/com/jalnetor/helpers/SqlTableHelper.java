/*
 * Runs raw SQL and table maintenance on a Database through new Query objects. recreateTable
 * rebuilds a table from the CREATE statement stored in sqlite_master, all within one transaction:
 * it renames the table to tmp, creates the new table, copies the rows and drops tmp. Table names
 * are put straight into the SQL text.
 */
package com.jalnetor.helpers;

import com.elmelia.db.Database;
import com.elmelia.db.Query;
import com.elmelia.db.readers.CursorReaders;

public class SqlTableHelper {
	public static void copyTable(Database db, String tableFrom, String tableTo) {
		// INSERT with SELECT * matches columns by position, so both tables need the same number
		// and order of columns.
		String sql = String.format("INSERT INTO %s SELECT * FROM %s", tableTo, tableFrom);
		execute(db, sql);
	}

	private static Query newQuery(Database db) {
		return new Query(db);
	}

	public static void execute(Database db, String sql, String... params) {
		newQuery(db).sql(sql, params).execute();
	}

	public static void recreateTable(Database db, String tableName) {
		db.beginTransaction();
		try {
			String sql = getTableSql(db, tableName);
			sql = fixAutoIncrement(sql);
			// Renaming first frees the name for the new table; "tmp" must not already exist, and
			// it is dropped once the rows are copied.
			renameTable(db, tableName, "tmp");
			execute(db, sql);
			copyTable(db, "tmp", tableName);
			dropTable(db, "tmp");
			db.setTransactionSuccessful();
		} finally {
			// Ending the transaction in finally closes it even when one of the steps throws.
			db.endTransaction();
		}
	}

	public static String getTableSql(Database db, String name) {
		// Reads the sql column of the table's sqlite_master row, which holds the table's CREATE
		// statement.
		return newQuery(db).from("sqlite_master").whereEquals("type", (Object) "table").whereEquals("name", (Object) name).select("sql").readOne(CursorReaders.stringReader);
	}

	private static String fixAutoIncrement(String sql) {
		// The placeholder keeps AUTOINCREMENT from being added twice: existing "id INTEGER PRIMARY
		// KEY AUTOINCREMENT" is parked, a bare "id INTEGER PRIMARY KEY" gains it, and the parked
		// text is restored. Matching is literal and case-sensitive.
		sql = sql.replace("id INTEGER PRIMARY KEY AUTOINCREMENT", "{id-auto-increment}");
		sql = sql.replace("id INTEGER PRIMARY KEY", "id INTEGER PRIMARY KEY AUTOINCREMENT");
		sql = sql.replace("{id-auto-increment}", "id INTEGER PRIMARY KEY AUTOINCREMENT");
		return sql;
	}

	public static void renameTable(Database database, String tableFrom, String tableTo) {
		String sql = "ALTER TABLE " + tableFrom + " RENAME TO " + tableTo;
		execute(database, sql);
	}

	public static void dropTable(Database db, String name) {
		newQuery(db).dropTable(name).execute();
	}

	private static String renameTableInSql(String sql, String tableFrom, String tableTo) {
		String varFrom = String.format("CREATE TABLE %s(", tableFrom);
		String varTo = String.format("CREATE TABLE %s(", tableTo);
		sql = sql.replace(varFrom, varTo);
		return sql;
	}
}
