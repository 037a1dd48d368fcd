/*
 * Keeps a row's created child views together with the item bound to it.
 */
package com.jalnetor.cloudsync.folderpairs;

public class SyncItemHolder {
	public SyncItemViews views = new SyncItemViews();
	public SyncItem item;
}
