/*
 * Caches every ConnectionManagementRow from the database in a single list and serves lookups by
 * filtering it. One shared instance is built lazily on the first getInstance call and loads its
 * rows in the constructor. Reads and changes to the list happen under the instance lock. Inserts,
 * updates and deletes all end by calling the ConnectionManagementCallback service's onChanged.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.callbacks.ConnectionManagementCallback;
import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.text.LazyValue;

import java.util.List;

public class ConnectionManagementCache {
	/**
	 * A plain list with no id index, so every lookup is a linear filter.
	 */
	private List<ConnectionManagementRow> rows;

	private static LazyValue<ConnectionManagementCache> instanceHolder = new LazyValue<ConnectionManagementCache>() {
		@Override
		protected ConnectionManagementCache create() {
			return createCache();
		}

		protected ConnectionManagementCache createCache() {
			return new ConnectionManagementCache();
		}
	};

	public static ConnectionManagementCache getInstance() {
		return instanceHolder.getValue();
	}

	public ConnectionManagementCache() {
		load();
	}

	private void load() {
		rows = DatabaseAccess.loadAll(ConnectionManagementRow.class);
	}

	private void notifyChanged() {
		ConnectionManagementCallback s = CommonUtils
				.getService(ConnectionManagementCallback.class);
		s.onChanged();
	}

	private void notifyUpdated(ConnectionManagementRow r) {
		notifyChanged();
	}

	/**
	 * Takes the same alternating name/value pairs as the other caches and returns only the first
	 * match, or null when nothing matches.
	 */
	public ConnectionManagementRow findFirst(Object... args) {
		synchronized (this) {
			return CommonUtils.firstOrNull(ListIndex.filter(rows, args));
		}
	}

	public ConnectionManagementRow findById(int id) {
		return findFirst("id", id);
	}

	/**
	 * When several rows share an account id, only the first in list order is returned.
	 */
	public ConnectionManagementRow findByAccountId(int accountId) {
		return findFirst("accountId", accountId);
	}

	public List<ConnectionManagementRow> getAll() {
		synchronized (this) {
			return CommonUtils.toList(rows);
		}
	}

	public void save(ConnectionManagementRow row) {
		// A new row (id -1) is saved and then appended to the list. An existing row is only saved,
		// because the cached object is already the one in the list.
		if (row.id == -1) {
			row.save();
			synchronized (this) {
				rows.add(row);
			}
			notifyChanged();
		} else {
			row.save();
			// Routes to notifyChanged, so updates reach listeners through the same onChanged call
			// as inserts and deletes.
			notifyUpdated(row);
		}
	}

	/**
	 * Deletes the row and removes it from the cache.
	 */
	public void delete(ConnectionManagementRow row) {
		// The row is removed from the list by id, after the database delete has succeeded.
		DatabaseAccess.delete(row);
		synchronized (this) {
			ListIndex.removeWhere(rows, "id", row.id);
		}
		notifyChanged();
	}
}
