package com.elmelia.db;

import com.jalnetor.pub.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the columns of one table and gives the SQL that creates it or adds the columns to it.
 * Column definitions are joined by ", " (DbMapper.readSchema parses them back that way). Booleans
 * are INTEGER 1/0, dates INTEGER epoch milliseconds, files TEXT paths.
 */
public class TableBuilder {
	private static final String ID_COLUMN = "id";

	private final String table;
	private final List<String> names = new ArrayList<String>();
	private final List<String> definitions = new ArrayList<String>();

	public TableBuilder(String table) {
		this.table = table;
	}

	/**
	 * A table built from scratch; it gets the id column first.
	 */
	public TableBuilder create() {
		// id is added only once. It comes first only when create is called before any other add.
		if (!names.contains(ID_COLUMN)) {
			addId();
		}
		return this;
	}

	public TableBuilder addId() {
		// AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
		return add(ID_COLUMN, "INTEGER PRIMARY KEY AUTOINCREMENT");
	}

	public TableBuilder addColumn(String name) {
		return add(name, "TEXT");
	}

	public TableBuilder addDate(String name) {
		// No default, so a row without a date holds NULL.
		return add(name, "INTEGER");
	}

	public TableBuilder addDouble(String name, double defaultValue) {
		return add(name, "REAL DEFAULT " + defaultValue);
	}

	public TableBuilder addInt(String name, int defaultValue) {
		return add(name, "INTEGER DEFAULT " + defaultValue);
	}

	public TableBuilder addLong(String name, long defaultValue) {
		return add(name, "INTEGER DEFAULT " + defaultValue);
	}

	public TableBuilder addString(String name, String defaultValue) {
		return add(name, "TEXT" + textDefault(defaultValue));
	}

	public TableBuilder addBoolean(String name, boolean defaultValue) {
		return add(name, "INTEGER DEFAULT " + (defaultValue ? 1 : 0));
	}

	public TableBuilder addFile(String name, String path) {
		return add(name, "TEXT" + textDefault(path));
	}

	private TableBuilder add(String name, String type) {
		names.add(name);
		definitions.add(name + " " + type);
		return this;
	}

	private static String textDefault(String value) {
		// Quotes are doubled as SQL literals require; e.g. it's becomes 'it''s'. A null value
		// leaves out the DEFAULT clause entirely.
		return value == null ? "" : " DEFAULT '" + value.replace("'", "''") + "'";
	}

	public Iterable<String> getColumnNames() {
		// Returns the live list, so later adds show up in it.
		return names;
	}

	/**
	 * One ALTER TABLE ... ADD COLUMN per column (the id excepted).
	 */
	public Iterable<String> getAlterStatements() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			// id is skipped because SQLite can't add a PRIMARY KEY column through ALTER TABLE.
			if (!names.get(i).equals(ID_COLUMN)) {
				// SQLite rejects adding a column the table already has.
				result.add(String.format("ALTER TABLE %s ADD COLUMN %s", table, definitions.get(i)));
			}
		}
		return result;
	}

	/**
	 * The statements that create the table with all its columns.
	 */
	public Iterable<String> getAllStatements() {
		List<String> result = new ArrayList<String>();
		// Plain CREATE TABLE fails if the table already exists; toSql uses IF NOT EXISTS instead.
		result.add(createSql("CREATE TABLE"));
		return result;
	}

	/**
	 * Creates the table with these columns unless it exists.
	 */
	public Iterable<String> toSql() {
		List<String> result = new ArrayList<String>();
		result.add(createSql("CREATE TABLE IF NOT EXISTS"));
		return result;
	}

	private String createSql(String verb) {
		return String.format("%s %s (%s)", verb, table, StringUtils.join(definitions, ", "));
	}
}
