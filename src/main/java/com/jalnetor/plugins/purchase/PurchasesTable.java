/*
 * Name of the table that holds stored purchase records.
 */
package com.jalnetor.plugins.purchase;

public class PurchasesTable {
	public static final String TABLE_NAME = "Purchases";
}
