/*
 * Caches every OAuthRow from the database in one list and serves lookups by filtering it,
 * including the row marked current and the row for a provider and email. One shared instance is
 * built lazily on the first getInstance call and loads in the constructor. List access is guarded
 * by the instance lock. Inserts and deletes call OAuthCallback.onComplete, and updates of stored
 * rows call onAuthorized with that row.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.callbacks.OAuthCallback;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.text.LazyValue;

import java.util.List;

public class OAuthCache {
	private List<OAuthRow> rows;

	private static LazyValue<OAuthCache> instanceHolder = new LazyValue<OAuthCache>() {
		@Override
		protected OAuthCache create() {
			return createCache();
		}

		protected OAuthCache createCache() {
			return new OAuthCache();
		}
	};

	public static OAuthCache getInstance() {
		return instanceHolder.getValue();
	}

	public OAuthCache() {
		load();
	}

	private void load() {
		rows = DatabaseAccess.loadAll(OAuthRow.class);
	}

	private void notifyChanged() {
		OAuthCallback s = CommonUtils.getService(OAuthCallback.class);
		// Inserts and deletes both report through onComplete, not through a separate change event.
		s.onComplete();
	}

	private void notifyUpdated(OAuthRow r) {
		OAuthCallback s = CommonUtils.getService(OAuthCallback.class);
		// Listeners receive the updated row itself.
		s.onAuthorized(r);
	}

	public OAuthRow findFirst(Object... args) {
		synchronized (this) {
			return CommonUtils.firstOrNull(ListIndex.filter(rows, args));
		}
	}

	public OAuthRow findById(int id) {
		return findFirst("id", id);
	}

	public OAuthRow findByProviderAndEmail(int oauthProviderId, String email) {
		// Both fields must match. If several rows match, the first in list order wins.
		return findFirst("oauthProviderId", oauthProviderId, "email", email);
	}

	public List<OAuthRow> getAll() {
		synchronized (this) {
			return CommonUtils.toList(rows);
		}
	}

	public void save(OAuthRow row) {
		// Only new rows (id -1) are appended to the list; an existing row is saved in place and
		// announced with onAuthorized.
		if (row.id == -1) {
			row.save();
			synchronized (this) {
				rows.add(row);
			}
			notifyChanged();
		} else {
			row.save();
			notifyUpdated(row);
		}
	}

	public OAuthRow findCurrent() {
		synchronized (this) {
			// Returns the first row whose "current" field is true, or null if none is.
			return CommonUtils.firstOrNull(ListIndex.filter(rows, "current", true));
		}
	}

	/**
	 * Deletes the row and removes it from the cache.
	 */
	public void delete(OAuthRow row) {
		// The database delete comes first; if it fails, the list and listeners are left untouched.
		DatabaseAccess.delete(row);
		synchronized (this) {
			ListIndex.removeWhere(rows, "id", row.id);
		}
		notifyChanged();
	}

}
