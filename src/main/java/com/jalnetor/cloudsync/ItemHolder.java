/*
 * View tag pairing an item with its child views; views exists from construction.
 */
package com.jalnetor.cloudsync;

public class ItemHolder {
	public Object item;
	public ItemViews views = new ItemViews();
}
