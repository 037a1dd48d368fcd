/*
 * Builds one SQL statement from chained calls and runs it against a Database. The chained methods
 * fill shared state (kind, table, columns, conditions with their arguments, column values and
 * expressions), and execute, count, list or readOne turn it into SQL with '?' markers and bind the
 * values through toSqlValue. Reads go through rawQuery as strings, the other kinds through
 * Database.execute as objects. The database must be set by a constructor or use before any of
 * these runs.
 */
package com.elmelia.db;

import android.database.Cursor;

import com.elmelia.db.readers.CursorReader;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one SQL statement and runs it. A query selects unless it is turned into an insert,
 * update, delete or drop. Every value goes to the statement as a parameter; booleans are stored
 * as 1/0, dates as epoch milliseconds and files as their paths.
 */
public class Query {
	/**
	 * Statement kinds held in kind; SELECT is the default and each insert, update, delete, drop or
	 * sql call overwrites it, so the last one wins.
	 */
	private static final int SELECT = 0;
	private static final int INSERT = 1;
	private static final int UPDATE = 2;
	private static final int DELETE = 3;
	private static final int DROP = 4;
	private static final int RAW = 5;

	private Database db;
	private CursorReader<?> rowMapper;
	private int kind = SELECT;
	private String table;
	private String[] columns;
	/**
	 * conditions and conditionArgs grow together: each condition appends its arguments in the
	 * order of its '?' markers, and whereSql joins the conditions with AND.
	 */
	private final List<String> conditions = new ArrayList<String>();
	private final List<Object> conditionArgs = new ArrayList<Object>();
	/**
	 * Insertion order keeps the column list and the value markers aligned in INSERT and SET;
	 * setting a column twice keeps its first position with the latest value.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final List<String> expressions = new ArrayList<String>();
	private final List<Object> expressionArgs = new ArrayList<Object>();
	private int limit;
	private String sql;
	private Object[] sqlArgs;

	public Query() {
	}

	public Query(Database db) {
		this.db = db;
	}

	public Query(Database db, CursorReader<?> rowMapper) {
		this.db = db;
		this.rowMapper = rowMapper;
	}

	public Query use(Database db) {
		this.db = db;
		return this;
	}

	public Query from(String table) {
		this.table = table;
		return this;
	}

	public Query table(String table) {
		return from(table);
	}

	public Query select(String... columns) {
		this.columns = columns;
		return this;
	}

	public Query columns(String[] columns) {
		return select(columns);
	}

	public Query insertInto(String table) {
		kind = INSERT;
		return from(table);
	}

	public Query insert(String table) {
		return insertInto(table);
	}

	public Query updateTable(String table) {
		kind = UPDATE;
		return from(table);
	}

	public Query update(String table) {
		return updateTable(table);
	}

	public Query asUpdate() {
		kind = UPDATE;
		return this;
	}

	public Query delete() {
		kind = DELETE;
		return this;
	}

	public Query deleteFrom(String table) {
		return delete().from(table);
	}

	public Query dropTable(String table) {
		kind = DROP;
		return from(table);
	}

	public Query sql(String sql, String... args) {
		kind = RAW;
		this.sql = sql;
		this.sqlArgs = args;
		return this;
	}

	public Query whereEquals(String column, Object value) {
		// A NULL can't match with '=' in SQL, so it becomes IS NULL and adds no argument.
		if (value == null) {
			conditions.add(column + " IS NULL");
		} else {
			conditions.add(column + " = ?");
			conditionArgs.add(value);
		}
		return this;
	}

	public Query where(String column, Object value) {
		return whereEquals(column, value);
	}

	public Query whereLike(String column, String pattern) {
		conditions.add(column + " LIKE ?");
		conditionArgs.add(pattern);
		return this;
	}

	public Query whereIn(String column, Collection<?> items) {
		StringBuilder marks = new StringBuilder();
		// One '?' per item in iteration order; an empty collection gives an empty list inside the
		// parentheses.
		for (Object item : items) {
			marks.append(marks.length() == 0 ? "?" : ", ?");
			conditionArgs.add(item);
		}
		conditions.add(String.format("%s IN (%s)", column, marks));
		return this;
	}

	public Query whereIn(String column, Query subquery) {
		// The subquery's SQL is inlined with topCount 0, so only its own limit applies, and only
		// its condition arguments follow this query's earlier ones, keeping the markers in order.
		conditions.add(String.format("%s IN (%s)", column, subquery.selectSql(0)));
		conditionArgs.addAll(subquery.conditionArgs);
		return this;
	}

	public Query limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Query set(String column, Object value) {
		values.put(column, value);
		return this;
	}

	public Query bind(String column, Object value) {
		return set(column, value);
	}

	/**
	 * Adds an assignment such as "name = replace(name, ?, ?)" to an update, with its values.
	 */
	public Query setExpression(String expression, Object[] args) {
		expressions.add(expression);
		for (Object arg : args) {
			expressionArgs.add(arg);
		}
		return this;
	}

	public void execute() {
		List<Object> args = new ArrayList<Object>();
		String statement;
		switch (kind) {
		case INSERT:
			StringBuilder marks = new StringBuilder();
			for (Object value : values.values()) {
				marks.append(marks.length() == 0 ? "?" : ", ?");
				args.add(value);
			}
			statement = String.format("INSERT INTO %s (%s) VALUES (%s)", table, StringUtils.join(values.keySet(), ", "), marks);
			break;
		case UPDATE:
			List<String> assignments = new ArrayList<String>();
			for (Map.Entry<String, Object> e : values.entrySet()) {
				assignments.add(e.getKey() + " = ?");
				args.add(e.getValue());
			}
			// Expressions come after the plain assignments, and their arguments after the values,
			// then the condition arguments, matching the order of '?' in "SET ... WHERE ...".
			assignments.addAll(expressions);
			args.addAll(expressionArgs);
			args.addAll(conditionArgs);
			statement = String.format("UPDATE %s SET %s%s", table, StringUtils.join(assignments, ", "), whereSql());
			break;
		case DELETE:
			args.addAll(conditionArgs);
			statement = String.format("DELETE FROM %s%s", table, whereSql());
			break;
		case DROP:
			statement = "DROP TABLE " + table;
			break;
		case RAW:
			statement = sql;
			for (Object arg : sqlArgs) {
				args.add(arg);
			}
			break;
		default:
			// A plain select run through execute opens its cursor and closes it at once; no row is
			// read.
			query(selectSql(0)).close();
			return;
		}
		// Each argument is converted before binding, e.g. true becomes 1L and a Date its epoch
		// milliseconds.
		Object[] bound = new Object[args.size()];
		for (int i = 0; i < bound.length; i++) {
			bound[i] = toSqlValue(args.get(i));
		}
		db.execute(statement, bound);
	}

	public int count() {
		// Counts every row matching the conditions; columns and limit are not used here.
		Cursor cursor = query(String.format("SELECT COUNT(*) FROM %s%s", table, whereSql()));
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> list() {
		return list((CursorReader<T>) rowMapper, 0);
	}

	/**
	 * Reads at most topCount rows (0: no limit) with the given reader.
	 */
	public <T> List<T> list(CursorReader<T> reader, int topCount) {
		List<T> result = new ArrayList<T>();
		Cursor cursor = query(selectSql(topCount));
		try {
			while (cursor.moveToNext()) {
				result.add(reader.read(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * The first row read with the query's own reader, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T first() {
		return readOne((CursorReader<T>) rowMapper);
	}

	public <T> T readOne(CursorReader<T> reader) {
		// Asks for one row, so the SELECT always ends in LIMIT 1 whatever limit was set.
		List<T> rows = list(reader, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private Cursor query(String statement) {
		// rawQuery binds only strings, so each argument goes through toSqlValue and then
		// String.valueOf; true is sent as "1".
		String[] args = new String[conditionArgs.size()];
		for (int i = 0; i < args.length; i++) {
			Object value = toSqlValue(conditionArgs.get(i));
			args[i] = String.valueOf(value);
		}
		return db.rawQuery(statement, args);
	}

	private String selectSql(int topCount) {
		String what = columns == null || columns.length == 0 ? "*" : StringUtils.join(columns, ", ");
		String statement = String.format("SELECT %s FROM %s%s", what, table, whereSql());
		// The smaller positive of topCount and limit wins: topCount 1 with limit 10 gives LIMIT 1,
		// topCount 20 with limit 10 gives 10, and both at 0 give no LIMIT.
		int n = topCount > 0 && (limit <= 0 || topCount < limit) ? topCount : limit;
		if (n > 0) {
			statement += " LIMIT " + n;
		}
		return statement;
	}

	private String whereSql() {
		return conditions.isEmpty() ? "" : " WHERE " + StringUtils.join(conditions, " AND ");
	}

	/**
	 * Normalises values for binding: integral numbers widen to Long and Float to Double, while
	 * Double, String, null and other objects pass through unchanged; e.g. Integer 5 becomes 5L.
	 */
	static Object toSqlValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		} else if (value instanceof Date) {
			return ((Date) value).getTime();
		} else if (value instanceof File) {
			return ((File) value).getPath();
		} else if (value instanceof Float) {
			return ((Float) value).doubleValue();
		} else if (value instanceof Number && !(value instanceof Double)) {
			return ((Number) value).longValue();
		}
		return value;
	}
}
