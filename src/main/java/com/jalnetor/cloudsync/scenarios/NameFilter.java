/*
 * Used by BoxStorage.listChildren to keep Box items whose name equals a target name, ignoring
 * case, so "A.txt" matches "a.txt".
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.Mapper;

class NameFilter implements Mapper<ItemResource, Boolean> {
	final BoxStorage storage;
	private final String name;

	NameFilter(BoxStorage storage, String name) {
		this.storage = storage;
		this.name = name;
	}

	@Override
	public Boolean map(ItemResource x) {
		boolean match = CommonUtils.equalsIgnoreCase(x.name, name);
		return match;
	}
}
