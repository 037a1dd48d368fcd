/*
 * Wraps a list of labels: size goes through CommonUtils.sizeOf, while getItem indexes the list
 * directly.
 */
package com.elmelia;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

public class ChoiceItems {

	public int size() {
		return CommonUtils.sizeOf(items);
	}

	public CharSequence getItem(int pos) {
		return items.get(pos);
	}

	private List<CharSequence> items;

	public ChoiceItems(List<CharSequence> items) {
		this.items = items;
	}

}
