/*
 * Builds the version-1 test schema: a version table with an id and a version column, then a Pair
 * table whose columns carry defaults, running each generated SQL statement on the given database.
 */
package com.elmelia.db.testschema;

import com.elmelia.db.Database;
import com.elmelia.db.TableBuilder;

public class MigrationTo1 {
	private final Database db;

	public MigrationTo1(Database db) {
		this.db = db;
	}

	public void migrate() {
		TableBuilder table = new TableBuilder("version");
		table.addId();
		table.addColumn("version");
		for (String sql : table.toSql()) {
			db.execSql(sql);
		}
		TableBuilder pairs = new TableBuilder("Pair").create();
		pairs.addString("name", "it's, new").addBoolean("enabled", true).addDate("created").addInt("count", 7);
		for (String sql : pairs.getAllStatements()) {
			db.execSQL(sql);
		}
	}
}
