/*
 * Maps plain Java classes to SQLite tables by reflection. Each public non-final field without
 * @Ignored becomes a column named after the field, and the table takes its name from @TableName or
 * from the class's simple name. createTables reads the existing schema from sqlite_master, then
 * creates missing tables or adds missing columns, using a fresh instance's field values as column
 * defaults. save inserts entities whose id is -1 and stores the new row id; any other id updates
 * the matching row. query rebuilds objects from rows in the same field order used for the select
 * list.
 */
package com.jalnetor.orm;

import android.database.Cursor;

import com.jalnetor.cache.model.CacheEntity;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.SqlUtils;
import com.jalnetor.commons.utils.ReflectionUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.reflection.FieldAccess;
import com.elmelia.UnexpectedException;
import com.elmelia.db.Database;
import com.elmelia.db.Query;
import com.elmelia.db.QueryBuilder;
import com.elmelia.db.RowAccessor;
import com.elmelia.db.TableBuilder;
import com.elmelia.db.readers.CursorReader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbMapper {
	private static final String idColumn = "id";

	public static void createTables(Database db, Class<?>... classes) {
		List<Class<?>> types = CommonUtils.asMutableList(classes);
		createTablesFor(db, types);
	}

	private static void createTablesFor(Database db, List<Class<?>> classes) {
		try {
			// Duplicates must go because the schema is read only once, before the loop: a class
			// listed twice would find its table still absent from the map and be created a second
			// time.
			List<Class<?>> list = CommonUtils.distinctList(classes);

			Map<String, Set<String>> schema = readSchema(db);

			if (Track.isEnabled("Migration")) {
				for (String name : schema.keySet()) {
					Track.me("Migration", "%s / schema / %s", name, StringUtils.join(schema.get(name), ", "));
				}
			}

			migrateTables(db, schema, list);
		} catch (Exception ex) {
			// Reflection and SQL failures are rethrown unchecked, so callers need not declare
			// them.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns a map from table name to column-name set, parsed from each table's CREATE text. For
	 * "CREATE TABLE t (id INTEGER, name TEXT)", the text inside the parentheses is split on ", "
	 * and the first word of each piece is kept, giving {id, name}. Bracketed names keep their
	 * brackets.
	 */
	public static Map<String, Set<String>> readSchema(Database db) {
		Map<String, Set<String>> map = CommonUtils.newHashMap();
		Cursor cursor = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table'", new String[0]);
		RowAccessor row = new RowAccessor(cursor);
		while (cursor.moveToNext()) {
			// The accessor reads columns in sequence, so it is reset for each row before reading
			// name and then sql.
			row.reset();

			String table = row.nextString();
			String sql = row.nextString();
			System.out.println(sql);

			Set<String> columns = CommonUtils.newHashSet();

			// column definitions are taken from the text between the first pair of parentheses
			String[] columns2 = sql.split("[\\(\\)]")[1].split(", ");
			for (String column : columns2) {
				String name = column.split(" ")[0];
				columns.add(name);
			}

			map.put(table, columns);
		}
		return map;
	}

	private static void migrateTables(Database db, Map<String, Set<String>> schema, List<Class<?>> classes)
			throws NoSuchMethodException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		for (Class<?> cls : classes) {
			migrateTable(db, schema, cls);
		}
	}

	/**
	 * For an existing table, only ALTER statements for fields absent from the schema are run. For
	 * a new table, the builder is put in create mode and every field is checked against an empty
	 * set, so all non-id fields are added and all statements run.
	 */
	private static void migrateTable(Database db, Map<String, Set<String>> schema, Class<?> cls)
			throws NoSuchMethodException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		String table = getTableName(cls);

		TableBuilder b = new TableBuilder(table);
		if (schema.containsKey(table)) {
			Set<String> columns = schema.get(table);
			addMissingColumns(b, cls, columns);
			for (String sql : b.getAlterStatements()) {
				if (Track.isEnabled("Migration")) {
					Track.me("Migration", "%s / alter sql / %s", table, sql);
				}
				db.execSQL(sql);
			}
		} else {
			b.create();
			Set<String> columns2 = CommonUtils.newEmptySet();
			addMissingColumns(b, cls, columns2);
			for (String sql2 : b.getAllStatements()) {
				if (Track.isEnabled("Migration")) {
					Track.me("Migration", "%s / all sql / %s", table, sql2);
				}
				db.execSQL(sql2);
			}
		}
	}

	/**
	 * The instance is built with no constructor arguments so that its initial field values can
	 * serve as column defaults. The class must allow this, or the reflection exception propagates.
	 */
	private static void addMissingColumns(TableBuilder b, Class<?> cls, Set<String> columns)
			throws NoSuchMethodException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		Object o = ReflectionUtils.newInstance2(cls, new Object[0]);
		for (Field field : getColumnFields(cls)) {
			String name = columnName(field);
			if (!name.equals(idColumn)) {
				// Both plain and bracketed forms are checked because readSchema keeps names
				// exactly as written in the CREATE text.
				if (!columns.contains(name) && !columns.contains("[" + name + "]")) {
					addColumn(b, o, field, name);
				}
			}
		}
	}

	/**
	 * Picks the builder method by exact field type. Float fields are stored as double, Date
	 * columns get no default, and File defaults become a path. Any other type throws
	 * UnexpectedException and stops the migration.
	 */
	private static Class<?> addColumn(TableBuilder b, Object o, Field field, String name)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == Date.class) {
			b.addDate(name);
		} else if (type == double.class) {
			b.addDouble(name, field.getDouble(o));
		} else if (type == float.class) {
			b.addDouble(name, field.getDouble(o));
		} else if (type == int.class) {
			b.addInt(name, field.getInt(o));
		} else if (type == long.class) {
			b.addLong(name, field.getLong(o));
		} else if (type == String.class) {
			b.addString(name, (String) field.get(o));
		} else if (type == boolean.class) {
			b.addBoolean(name, field.getBoolean(o));
		} else if (type == File.class) {
			b.addFile(name, CommonUtils.getPath((File) field.get(o)));
		} else {
			throw new UnexpectedException(type);
		}
		return type;
	}

	/**
	 * This is the single naming rule shared by migration, save, query, count and delete, so every
	 * operation on a class targets the same table.
	 */
	private static String getTableName(Class<?> cls) {
		TableName tableName = cls.getAnnotation(TableName.class);
		if (tableName != null) {
			return tableName.name();
		} else {
			return cls.getSimpleName();
		}
	}

	/**
	 * Same as save for a list.
	 */
	public static <T extends CacheEntity> void saveAll(Database db, List<T> list) {
		save(db, list);
	}

	/**
	 * Saves each non-null item in one transaction. A list that isEmptyList reports as empty
	 * returns before any transaction is opened.
	 */
	public static <T extends CacheEntity> void save(Database db, List<T> list) {
		if (CommonUtils.isEmptyList(list)) {
			return;
		}
		// If any item's save throws, setTransactionSuccessful is skipped, but endTransaction still
		// runs in finally.
		db.beginTransaction();
		try {
			for (T item : list) {
				// callers pass lists such as (previous selection, new selection) whose first may be null
				if (item != null) {
					save(db, item);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * An id of -1 marks an unsaved entity: it is inserted and then given the last inserted row id.
	 * Any other id updates the row whose id column equals it. putValues never writes the id field,
	 * so the database assigns it on insert.
	 */
	public static <T extends CacheEntity> void save(Database db, T item) {
		db.beginTransaction();
		try {
			Class<?> type = item.getClass();

			String table = getTableName(type);
			// This local shadows the static default and holds the @PrimaryKey name when one is
			// present.
			String idColumn = getIdColumn(type);

			Query builder = newQuery(db);

			putValues(builder, type, item);

			if (item.id == -1) {
				builder.insert(table);
				builder.execute();
				// Storing the new id means a later save of the same object takes the update branch
				// instead of inserting again.
				item.id = SqlUtils.lastInsertRowId(db);
			} else {
				builder.update(table);
				// The id is passed as text, so 42 becomes "42".
				builder.where(idColumn, item.id + "");
				builder.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Sets one builder value per column field and skips the field named id. Unchecked exceptions
	 * pass through unchanged, while checked reflection exceptions are wrapped.
	 */
	private static void putValues(Query builder, Class<?> type, Object item) {
		try {
			for (Field field : getColumnFields(type)) {
				if (field.getName().equals("id")) {
					continue;
				}

				String name = columnName(field);
				Object value = getFieldValue(item, field);

				builder.set(name, value);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private static String getIdColumn(Class<?> type) {
		PrimaryKey primaryKey = type.getAnnotation(PrimaryKey.class);
		if (primaryKey != null) {
			return primaryKey.name();
		} else {
			return idColumn;
		}
	}

	/**
	 * File values are turned into a path string, because the builder receives plain values.
	 */
	private static Object getFieldValue(Object item, Field field) throws IllegalAccessException,
			IllegalArgumentException {
		Object value = field.get(item);

		if (field.getType() == File.class) {
			value = CommonUtils.getPath((File) value);
		}
		return value;
	}

	public static <T> List<T> query(Database db, Class<T> type) {
		return query(db, type, new QueryBuilder());
	}

	public static <T> List<T> query(Database db, final Class<T> type, Query builder) {
		return query(db, type, builder, 0);
	}

	public static <T> List<T> query(Database db, final Class<T> type, Query builder, int topCount) {
		final Field[] fields = getColumnFields(type);
		String[] fieldNames = columnNames(type, fields);

		builder.use(db);
		builder.from(getTableName(type));
		builder.select(fieldNames);

		List<T> list = builder.list(new CursorReader<T>() {
			@Override
			@SuppressWarnings("unchecked")
			public T read(Cursor cursor) {
				try {
					// The accessor walks columns in select order, so convertValue must consume
					// exactly one column per field, whatever the type, or every later field would
					// shift.
					RowAccessor row = new RowAccessor(cursor);

					Object item = ReflectionUtils.newInstance2(type, new Object[0]);

					for (int i = 0; i < fields.length; i++) {
						Field field = fields[i];
						// This is the fresh instance's initial value, cast in convertValue to the
						// wrapper of the field's type.
						Object valueUntyped = FieldAccess.getValue(item, field);
						Object value = convertValue(row, field, valueUntyped);
						field.set(item, value);
					}

					return (T) item;
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}, topCount);
		return list;
	}

	public static <T> int count(Database db, final Class<T> type, Query builder) {
		builder.use(db);
		builder.from(getTableName(type));
		return builder.count();
	}

	public static <T> String[] getColumnNames(Class<T> type) {
		Field[] fields = getColumnFields(type);
		return columnNames(type, fields);
	}

	private static <T> String[] columnNames(Class<T> type, Field[] fields) {
		String idColumn = getIdColumn(type);

		String[] fieldNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			fieldNames[i] = columnNameOrDefault(fields[i], idColumn);
		}
		return fieldNames;
	}

	/**
	 * Reads the next column as the field's type. The primitive, String and Date branches cast the
	 * boxed initial value for the reader. File reads a string and wraps it, keeping null as null.
	 * Integer reads a nullable integer. Any other type throws UnexpectedException.
	 */
	private static Object convertValue(RowAccessor row, Field field, Object valueUntyped) {
		Object value;
		Class<?> type = field.getType();
		if (type == Date.class) {
			value = row.readDate((Date) valueUntyped);
		} else if (type == double.class) {
			value = row.readDouble((Double) valueUntyped);
		} else if (type == float.class) {
			value = row.readFloat((Float) valueUntyped);
		} else if (type == int.class) {
			value = row.readInt((Integer) valueUntyped);
		} else if (type == long.class) {
			value = row.readLong((Long) valueUntyped);
		} else if (type == String.class) {
			value = row.readString((String) valueUntyped);
		} else if (type == boolean.class) {
			value = row.readBoolean((Boolean) valueUntyped);
		} else if (type == File.class) {
			value = toFile(row.nextString());
		} else if (type == Integer.class) {
			value = row.nextInteger();
		} else {
			throw new UnexpectedException(type);
		}
		return value;
	}

	private static File toFile(String path) {
		if (path == null) {
			return null;
		} else {
			File file = new File(path);
			return file;
		}
	}

	public static QueryBuilder newQuery(Database db) {
		return new QueryBuilder(db);
	}

	/**
	 * Returns a query already pointed at the class's table.
	 */
	public static Query newQuery(Database db, Class<?> type) {
		return new QueryBuilder(db).table(getTableName(type));
	}

	/**
	 * Issues a delete on the class's table with no condition.
	 */
	public static void truncate(Database db, Class<?> type) {
		newQuery(db).deleteFrom(getTableName(type)).execute();
	}

	/**
	 * Deletes the row whose primary key column equals the item's id; the id field of the object is
	 * not changed.
	 */
	public static <T extends CacheEntity> void delete(Database db, T item) {
		Class<?> type = item.getClass();

		String table = getTableName(type);
		String idColumn = getIdColumn(type);

		newQuery(db).deleteFrom(table).where(idColumn, item.id).execute();
	}

	/**
	 * Runs the conditions the caller placed in builder as a delete on the class's table.
	 */
	public static <T extends CacheEntity> void deleteWhere(Database db, Class<T> type, Query builder) {
		String table = getTableName(type);
		builder.use(db).table(table).delete().execute();
	}

	/**
	 * All deletes share one transaction, which is marked successful only if every delete returns
	 * normally.
	 */
	public static <T extends CacheEntity> void deleteAll(Database db, List<T> list) {
		db.beginTransaction();
		try {
			for (T item : list) {
				delete(db, item);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static String tableNameFor(Class<?> cls) {
		return getTableName(cls);
	}

	private static String columnNameOrDefault(Field field, String idColumn) {
		String name = field.getName();
		if (!"id".equals(name)) {
			return name;
		} else {
			return idColumn;
		}
	}

	/**
	 * Returns the field name as is, with no annotation lookup. Only select lists apply the primary
	 * key rename.
	 */
	private static String columnName(Field field) {
		String name = field.getName();
		return name;
	}

	/**
	 * If the runnable throws, the transaction is not marked successful, and the exception
	 * propagates after endTransaction.
	 */
	public static <T extends CacheEntity> void inTransaction(Database db, Runnable runnable) {
		db.beginTransaction();
		try {
			runnable.run();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static Field[] getColumnFields(Class<?> type) {
		List<Field> list = CommonUtils.newArrayList();
		for (Field field : type.getFields()) {
			Ignored ignored = field.getAnnotation(Ignored.class);
			if (ignored != null) {
				continue;
			}

			if (ReflectionUtils.isFinal(field)) {
				continue;
			}

			list.add(field);
		}
		return CommonUtils.toTypedArray(list, Field.class);
	}
}
