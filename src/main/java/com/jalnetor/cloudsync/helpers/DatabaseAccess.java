/*
 * A static front over DbMapper. Each call fetches the database from SyncUtils.getDatabase and
 * passes classes, queries and rows through unchanged. queryFor opens a Query on the table DbMapper
 * maps to the class, and newTransaction wraps the same database.
 */
package com.jalnetor.cloudsync.helpers;

import com.jalnetor.cache.model.CacheEntity;
import com.jalnetor.orm.DbMapper;
import com.elmelia.db.Database;
import com.elmelia.db.Query;
import com.elmelia.db.QueryBuilder;
import com.elmelia.db.Transaction;

import java.util.List;

/**
 * The rows of the main database, loaded and stored through DbMapper.
 */
public class DatabaseAccess {

	public static Database getDatabase() {
		return SyncUtils.getDatabase();
	}

	public static <T> List<T> loadAll(Class<T> aClass) {
		return DbMapper.query(getDatabase(), aClass);
	}

	public static <T> List<T> loadAllWhere(Class<T> aClass, QueryBuilder aQuery) {
		return DbMapper.query(getDatabase(), aClass, aQuery);
	}

	public static <T extends CacheEntity> void save(T aRow) {
		DbMapper.save(getDatabase(), aRow);
	}

	public static <T extends CacheEntity> void saveAll(List<T> aRows) {
		DbMapper.save(getDatabase(), aRows);
	}

	public static <T extends CacheEntity> void delete(T aRow) {
		DbMapper.delete(getDatabase(), aRow);
	}

	public static <T extends CacheEntity> void deleteAll(List<T> aRows) {
		// Lists are deleted through DbMapper.deleteAll, while saveAll uses the list overload of
		// DbMapper.save.
		DbMapper.deleteAll(getDatabase(), aRows);
	}

	/**
	 * A query on the table of the class, to be completed by the caller.
	 */
	public static Query queryFor(Class<?> aClass) {
		Query query = new Query(getDatabase());
		query.table(DbMapper.tableNameFor(aClass));
		return query;
	}

	public static Transaction newTransaction() {
		return new Transaction(getDatabase());
	}
}
