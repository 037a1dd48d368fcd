/*
 * Orders ResolvedActivity items by label, turned into text with CommonUtils.toStringOrNull and
 * then compared by Comparisons.compareStringsCase; the items' other fields play no part.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.commons.intents.ResolvedActivity;

import java.util.Comparator;

class NamedItemComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		ResolvedActivity a = (ResolvedActivity) o1;
		ResolvedActivity b = (ResolvedActivity) o2;
		return compareNamedItems(a, b);
	}

	public int compareNamedItems(ResolvedActivity a, ResolvedActivity b) {
		return Comparisons.compareStringsCase(CommonUtils.toStringOrNull((Object) a.label), CommonUtils.toStringOrNull((Object) b.label));
	}

}
