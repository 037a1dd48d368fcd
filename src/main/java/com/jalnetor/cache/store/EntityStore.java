/*
 * Stores and loads records of one record class through DbMapper on a given database. Loads, counts
 * and deletes pass straight to DbMapper with the stored class. save, saveAll, update and updateAll
 * all write through DbMapper.saveAll and then look up the registered EntityChangeListener service
 * and pass it the class and the written list, so listeners learn of every write made through those
 * methods. Deletes made here do not notify the listener.
 */
package com.jalnetor.cache.store;

import com.jalnetor.cache.events.EntityChangeListener;
import com.jalnetor.orm.DbMapper;
import com.jalnetor.orm.Record;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.db.Database;
import com.elmelia.db.Query;

import java.util.List;

public class EntityStore<T extends Record> {

	private static final String ID_KEY = "id";

	private Class<T> entityClass;
	private Database db;

	public EntityStore(Class<T> entityClass, Database db) {
		this.entityClass = entityClass;
		this.db = db;
	}

	private Class<T> getEntityClass() {
		return entityClass;
	}

	private Database getDb() {
		return db;
	}

	public List<T> loadAll() {
		return DbMapper.query(getDb(), getEntityClass());
	}

	public List<T> loadWhere(Query query) {
		return DbMapper.query(getDb(), getEntityClass(), query);
	}

	public List<T> loadWhereLimit(Query query, int limit) {
		return DbMapper.query(getDb(), getEntityClass(), query, limit);
	}

	public int count(Query query) {
		return DbMapper.count(getDb(), getEntityClass(), query);
	}

	/**
	 * Wraps the single record in a mutable list so it takes the same write-and-notify path as
	 * saveAll.
	 */
	public void save(T r) {
		saveAll(CommonUtils.asMutableList(r));
	}

	public void saveAll(List<T> list) {
		DbMapper.saveAll(getDb(), list);
		// The listener is looked up on each call, after the write has finished, so it sees records
		// as they were saved.
		EntityChangeListener service = CommonUtils.getService(EntityChangeListener.class);
		service.onEntitiesChanged(getEntityClass(), list);
	}

	public void delete(Query query) {
		DbMapper.deleteWhere(getDb(), getEntityClass(), query);
	}

	public void update(T r) {
		updateAll(CommonUtils.asMutableList(r));

	}

	/**
	 * Saves the records (each keeps its id) and then reports them to the listener as changed.
	 */
	public void updateAll(List<T> list) {
		DbMapper.saveAll(getDb(), list);
		EntityChangeListener service = CommonUtils.getService(EntityChangeListener.class);
		service.onEntitiesChanged(getEntityClass(), list);
	}

	public Query newQuery() {
		return DbMapper.newQuery(getDb(), getEntityClass());
	}

	public String getTableName() {
		return DbMapper.tableNameFor(getEntityClass());
	}

	public T loadById(int id) {
		// Starts from a bare Query with only the id filter and returns the first match, or the
		// result of firstOrNull when none is found.
		Query query = new Query();
		query.whereEquals(ID_KEY, id);
		return CommonUtils.firstOrNull(loadWhere(query));
	}
}
