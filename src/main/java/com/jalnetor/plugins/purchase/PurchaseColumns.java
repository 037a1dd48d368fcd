/*
 * Column names of the purchases table. COLUMNS lists them in the same order in which
 * PurchasesStorage.readRecord reads id and then the three strings.
 */
package com.jalnetor.plugins.purchase;

import com.jalnetor.commons.utils.CommonUtils;

public interface PurchaseColumns {
	public static final String COLUMN_ID = "id";

	public static final String COLUMN_ITEM_TYPE = "itemType";
	public static final String COLUMN_ORIGINAL_JSON = "originalJson";
	public static final String COLUMN_SIGNATURE = "signature";

	public static final String[] COLUMNS = CommonUtils.arrayOf(COLUMN_ID, COLUMN_ITEM_TYPE, COLUMN_ORIGINAL_JSON, COLUMN_SIGNATURE);
}
