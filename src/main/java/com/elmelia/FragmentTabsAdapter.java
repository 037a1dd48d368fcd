/*
 * Pager adapter over an ordered list of tab entries. addPage appends a key and a title, and
 * getCount reports how many there are. getItem hands the entry's key and title to createFragment,
 * and getPageTitle returns the title in upper case.
 */
package com.elmelia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {
	private List<TabEntry> entries = CommonUtils.newArrayList();

	public FragmentTabsAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The pager calls this through getItem for each position it needs, so subclasses must override
	 * it.
	 */
	protected Fragment createFragment(Object tabKey, String text) {
		throw new RuntimeException("To be overriden");
	}

	public void addPage(Object tabKey, String text) {
		TabEntry e = new TabEntry();
		e.item = tabKey;
		e.title = text;
		// Pages take positions in the order addPage is called, and a repeated key adds a separate
		// page.
		entries.add(e);
	}

	@Override
	public Fragment getItem(int position) {
		TabEntry entry = entries.get(position);
		return createFragment(entry.item, entry.title);
	}

	@Override
	public int getCount() {
		return CommonUtils.sizeOf(entries);
	}

	@Override
	public CharSequence getPageTitle(int index) {
		TabEntry entry = entries.get(index);
		return CommonUtils.toUpperCase(entry.title);
	}
}
