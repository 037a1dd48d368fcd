package com.jalnetor.plugins.purchase;

import com.elmelia.db.Database;
import com.elmelia.db.TableBuilder;

public class PurchaseSchema {
	/**
	 * Creates the table if it is missing and adds any missing column, so existing tables gain new
	 * columns without recreation.
	 */
	public static void setupSchema(Database db) {
		TableBuilder table = new TableBuilder(PurchasesTable.TABLE_NAME);
		table.addId();
		table.addColumn(PurchaseColumns.COLUMN_ITEM_TYPE);
		table.addColumn(PurchaseColumns.COLUMN_ORIGINAL_JSON);
		table.addColumn(PurchaseColumns.COLUMN_SIGNATURE);

		for (String sql : table.toSql()) {
			db.execSql(sql);
		}
		for (String column : table.getColumnNames()) {
			db.ensureColumn(PurchasesTable.TABLE_NAME, column);
		}
	}
}
