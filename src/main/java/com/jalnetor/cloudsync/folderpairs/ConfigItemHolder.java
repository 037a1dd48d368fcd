/*
 * Keeps a row's created child views together with the item bound to it.
 */
package com.jalnetor.cloudsync.folderpairs;

public class ConfigItemHolder {
	public ConfigItemViews views = new ConfigItemViews();
	public ConfigItem item;
}
