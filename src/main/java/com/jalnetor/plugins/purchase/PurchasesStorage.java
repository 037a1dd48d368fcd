/*
 * Maps PurchaseRecord objects to rows of the Purchases table through the EntityTable hooks:
 * reading a row, binding values, table name, column list and database source. deleteAll adds a
 * delete of every row, which PurchasesCache uses before saving.
 */
package com.jalnetor.plugins.purchase;

import com.jalnetor.cache.model.CacheEntity;
import com.jalnetor.cache.model.EntityTable;
import com.jalnetor.plugins.purchase.core.DatabaseHolder;
import com.elmelia.db.Database;
import com.elmelia.db.Query;
import com.elmelia.db.RowAccessor;

public class PurchasesStorage extends EntityTable {
	@Override
	protected CacheEntity readRow(RowAccessor row) {
		return readRecord(row);
	}

	@Override
	protected void bindValues(Query query, CacheEntity entity) {
		// Any entity that is not a PurchaseRecord throws ClassCastException here.
		writeRecord(query, (PurchaseRecord) entity);
	}

	@Override
	protected String getTableName() {
		return PurchasesTable.TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		return PurchaseColumns.COLUMNS;
	}

	/**
	 * Reads the id and then three strings, in the order of PurchaseColumns.COLUMNS. Changing
	 * either order without the other mixes up the fields.
	 */
	protected PurchaseRecord readRecord(RowAccessor row) {
		PurchaseRecord record = new PurchaseRecord();
		record.id = row.getId();
		record.itemType = row.getString();
		record.originalJson = row.getString();
		record.signature = row.getString();
		return record;
	}

	/**
	 * Binds the values by column name rather than by position; the id column is not bound here.
	 */
	protected void writeRecord(Query query, PurchaseRecord record) {
		query.bind(PurchaseColumns.COLUMN_ITEM_TYPE, record.itemType)
				.bind(PurchaseColumns.COLUMN_ORIGINAL_JSON, record.originalJson)
				.bind(PurchaseColumns.COLUMN_SIGNATURE, record.signature);
	}

	/**
	 * A delete with no condition, removing every row in the table.
	 */
	public void deleteAll() {
		newDelete().execute();
	}

	/**
	 * Gets the database from DatabaseHolder.provider at the time of the call.
	 */
	@Override
	protected Database openDatabase() {
		return DatabaseHolder.provider.getDatabase();
	}
}
