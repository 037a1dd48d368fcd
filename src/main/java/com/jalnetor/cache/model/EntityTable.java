/*
 * Base for a table-backed cache of CacheEntity rows: subclasses supply the database, table name,
 * column list, value binding and row reading, and the base builds its queries from those. Reads go
 * through newSelect, which fixes the table and columns, and each result row becomes an entity
 * through rowMapper calling readRow. Writes pick insert or update from the entity's id, and
 * deletes by id list run in batches. One db handle is shared by all queries and by the transaction
 * helpers, which callers can wrap around several calls.
 */
package com.jalnetor.cache.model;

import android.database.Cursor;

import com.jalnetor.commons.batch.BatchProcessor;
import com.jalnetor.commons.callback.ResultCallback;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.SqlUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.db.Database;
import com.elmelia.db.Query;
import com.elmelia.db.RowAccessor;
import com.elmelia.db.readers.CursorReader;

import java.util.List;

public abstract class EntityTable<T extends CacheEntity> {

	private static final String ID_COLUMN = "id";

	/**
	 * Adapts cursor rows to entities by wrapping each cursor in a RowAccessor and handing it to
	 * the subclass's readRow.
	 */
	protected CursorReader<T> rowMapper = new CursorReader<T>() {
		@Override
		public T read(Cursor r) {
			return readEntity(r);
		}

		public T readEntity(Cursor r) {
			return mapCursor(r);
		}
	};

	/**
	 * Filled lazily on the first getColumnNames call and reused after that.
	 */
	private List<String> columnNames;
	/**
	 * openDatabase runs while the base class is being constructed, so subclass fields are not yet
	 * assigned when it is called.
	 */
	protected Database db = openDatabase();

	public Query newQuery() {
		return new Query(db, rowMapper);
	}

	public List<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = CommonUtils.asList(getColumns());
		}
		return columnNames;
	}

	/**
	 * Wraps all saves in one outer transaction, so each save's own transaction runs nested inside
	 * it.
	 */
	public void saveAll(List<T> list) {
		db.beginTransaction();
		try {
			for (T r : list) {
				save(r);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void save(T r) {
		db.beginTransaction();
		try {
			// For example, an entity with id -1 is inserted and gets its new row id, while one
			// with id 5 updates the row where id is '5'.
			if (r.id == -1) {
				insert(r);
			} else {
				update(r);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void insert(T r) {
		Query q = newQuery();
		bindValues(q, r);
		q.insertInto(getTableName()).execute();
		// Writing the new row id back means a later save of the same object updates that row
		// instead of inserting a duplicate.
		r.id = SqlUtils.lastInsertRowId(db);
	}

	private void update(T r) {
		Query q = newQuery();
		bindValues(q, r);
		q.updateTable(getTableName()).whereEquals(ID_COLUMN, (Object) (r.id + "")).execute();
	}

	public Query newSelect() {
		return newQuery().from(getTableName()).columns(getColumns());
	}

	public T findById(int id) {
		return newSelect().whereEquals(ID_COLUMN, id).first();
	}

	public T findByKey(String key) {
		// The key is compared against the id column, not a separate key column.
		return newSelect().whereEquals(ID_COLUMN, (Object) key).first();
	}

	public List<T> findByIds(List<String> ids) {
		return newSelect().whereIn(ID_COLUMN, ids).list();
	}

	public List<T> findAll() {
		return newSelect().list();
	}

	public List<T> findLimit(int limit) {
		return newSelect().limit(limit).list();
	}

	private T mapCursor(Cursor r) {
		return readRow(new RowAccessor(r));
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	protected <T1> void processInBatches(List<T1> items, ResultCallback<List<T1>> callback) {
		BatchProcessor.<T1> processInBatches(db, items, callback);
	}

	protected <T1> void processInBatches(T1[] items, ResultCallback<List<T1>> callback) {
		BatchProcessor.<T1> processInBatches(db, items, callback);
	}

	public void delete(T task) {
		newQuery().deleteFrom(getTableName()).whereEquals(ID_COLUMN, task.id).execute();
	}

	public void deleteAll(List<T> list) {
		List<String> ids = idsOf(list);
		deleteIds(ids);
	}

	protected List<String> idsOf(List<T> list) {
		List<String> ids = CommonUtils.newArrayList();
		for (T r : list) {
			ids.add(r.id + "");
		}
		return ids;
	}

	public void deleteIds(List<String> ids) {
		deleteByColumn(ID_COLUMN, ids);
	}

	/**
	 * The list is handed to the batch processor, and each batch it passes back is removed with a
	 * single DELETE ... WHERE column IN (...).
	 */
	public void deleteByColumn(String column, List<String> ids) {
		processInBatches(ids, new ResultCallback<List<String>>() {
			@Override
			public void onResult(List<String> batch) {
				deleteWhereIn(column, batch);
			}
		});
	}

	final void deleteWhereIn(String column, List<String> idBatch) {
		newQuery().deleteFrom(getTableName()).whereIn(column, idBatch).execute();
	}

	public void deleteWhere(String column, Query query) {
		newQuery().deleteFrom(getTableName()).whereIn(column, query).execute();
	}

	public Query newUpdate() {
		return newQuery().updateTable(getTableName());
	}

	/**
	 * If the runnable throws, setTransactionSuccessful is skipped but endTransaction still runs,
	 * so the work is not marked successful.
	 */
	public void runInTransaction(Runnable runnable) {
		db.beginTransaction();
		try {
			runnable.run();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public int count() {
		return newQuery().from(getTableName()).count();
	}

	public Query newInsert() {
		return newQuery().insertInto(getTableName());
	}

	public Query newDelete() {
		return newQuery().deleteFrom(getTableName());
	}

	protected String prefixColumns(String prefix) {
		// With prefix "t" and columns [a, b], the join gives "a, t.b" and the format adds the
		// leading "t.", giving "t.a, t.b".
		return String.format("%s.%s", prefix, StringUtils.join(getColumnNames(), String.format(", %s.", prefix)));
	}

	public int currentId() {
		return SqlUtils.currentId(db);
	}

	/**
	 * Builds one entity from the current row; the accessor is valid only during this call.
	 */
	protected abstract T readRow(RowAccessor puller);

	protected abstract Database openDatabase();

	/**
	 * Puts the entity's column values on the insert or update query; called for both before the
	 * statement runs.
	 */
	protected abstract void bindValues(Query q, T r);

	protected abstract String getTableName();

	/**
	 * Used by newSelect and, once, by getColumnNames, which keeps the list afterwards.
	 */
	protected abstract String[] getColumns();

}
