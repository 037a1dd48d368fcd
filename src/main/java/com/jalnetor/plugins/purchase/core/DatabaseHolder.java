package com.jalnetor.plugins.purchase.core;

/**
 * The database provider the app sets at start.
 */
public class DatabaseHolder {
	/**
	 * Null until the app sets it.
	 */
	public static DatabaseProvider provider;
}
