/*
 * Keeps an in-memory copy of every ConfigRow loaded from the database, held both as a list and as
 * a map keyed by id, and answers lookups from that copy. One shared instance is built lazily on
 * the first getInstance call, and its constructor does the load. Reads, inserts and deletes touch
 * the list and map under the instance lock. Inserts and deletes then notify the ConfigCallback
 * service outside the lock.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.callbacks.ConfigCallback;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.text.LazyValue;

import java.util.List;
import java.util.Map;

public class ConfigCache {
	/**
	 * Index over the same row objects as rows; save and delete keep both in step, so a row is in
	 * one exactly when it is in the other.
	 */
	private Map<Integer, ConfigRow> byId;
	private List<ConfigRow> rows;

	/**
	 * The factory runs once, on the first getValue, so the database load is deferred until someone
	 * first asks for the cache.
	 */
	private static LazyValue<ConfigCache> instanceHolder = new LazyValue<ConfigCache>() {
		@Override
		protected ConfigCache create() {
			return createCache();
		}

		protected ConfigCache createCache() {
			return new ConfigCache();
		}
	};

	public static ConfigCache getInstance() {
		return instanceHolder.getValue();
	}

	public ConfigCache() {
		byId = CommonUtils.newHashMap();
		load();
	}

	private void load() {
		rows = DatabaseAccess.loadAll(ConfigRow.class);
		// The map is rebuilt from the freshly loaded list and replaces whatever map was there
		// before.
		byId = ListIndex.indexBy(rows, "id");
	}

	private void notifyChanged() {
		ConfigCallback s = CommonUtils.getService(ConfigCallback.class);
		s.onChanged();
	}

	private void onRowUpdated(ConfigRow row) {

	}

	/**
	 * Callers pass alternating field names and values, for example ("accountId", 5, "test",
	 * false), and every pair must match.
	 */
	public List<ConfigRow> find(Object... args) {
		synchronized (this) {
			return ListIndex.filter(rows, args);
		}
	}

	public ConfigRow findById(int id) {
		synchronized (this) {
			return byId.get(id);
		}
	}

	public List<ConfigRow> findByAccountId(int accountId) {
		// Test rows are always excluded, so an account with only test rows yields an empty list.
		return find("accountId", accountId, "test", false);
	}

	public List<ConfigRow> findNonTest() {
		return find("test", false);
	}

	public List<ConfigRow> getAll() {
		synchronized (this) {
			// Returns a new list built under the lock, so callers can iterate it while other
			// threads add or remove rows.
			return CommonUtils.toList(rows);
		}
	}

	public void save(ConfigRow row) {
		// An id of -1 marks a row that has not been stored yet. It is saved first, and only then
		// is its id read to key the map.
		if (row.id == -1) {
			row.save();
			synchronized (this) {
				rows.add(row);
				byId.put(row.id, row);
			}
			notifyChanged();
		} else {
			row.save();
			onRowUpdated(row);
		}
	}

	/**
	 * Deletes the rows and drops them from both list and index.
	 */
	public void delete(List<ConfigRow> rows) {
		// The database delete runs before the cache is touched. If it throws, the cached rows stay
		// as they were and no notification is sent.
		DatabaseAccess.deleteAll(rows);
		synchronized (this) {
			for (ConfigRow row : rows) {
				// Removal matches by id rather than by reference, so a different object with the
				// same id is also dropped.
				ListIndex.removeWhere(this.rows, "id", row.id);
				byId.remove(row.id);
			}
		}
		notifyChanged();
	}
}
