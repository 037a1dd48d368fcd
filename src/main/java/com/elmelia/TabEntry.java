/*
 * Pairs a page title with its tab key for FragmentTabsAdapter.
 */
package com.elmelia;

class TabEntry {
	public String title;
	public Object item;
}
