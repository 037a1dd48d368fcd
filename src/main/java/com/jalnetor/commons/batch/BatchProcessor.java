package com.jalnetor.commons.batch;

import com.elmelia.db.Database;
import com.jalnetor.commons.callback.ResultCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Hands a long list to the callback in pieces small enough for one SQL statement's parameters
 * (SQLite allows 999), all in one transaction.
 */
public class BatchProcessor {
	/**
	 * 500 items per batch leaves room under SQLite's 999 parameters when a statement binds one
	 * parameter per item.
	 */
	public static final int BATCH_SIZE = 500;

	public static <T> void processInBatches(Database db, List<T> items, ResultCallback<List<T>> callback) {
		db.beginTransaction();
		try {
			// For 1200 items the batches are 0-500, 500-1000 and 1000-1200. An empty list calls
			// nothing.
			for (int start = 0; start < items.size(); start += BATCH_SIZE) {
				// subList is a view of items: the callback must not keep it past the call or
				// change the list's size.
				callback.onResult(items.subList(start, Math.min(items.size(), start + BATCH_SIZE)));
			}
			// Reached only when every batch returns; an exception from the callback skips it.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static <T> void processInBatches(Database db, T[] items, ResultCallback<List<T>> callback) {
		processInBatches(db, Arrays.asList(items), callback);
	}
}
