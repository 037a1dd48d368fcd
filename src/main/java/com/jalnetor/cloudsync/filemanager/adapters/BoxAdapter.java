/*
 * Adapts Box folder listings to the file manager's StorageAdapter contract. sync2 fetches the
 * items of the folder whose id is the NavEntry location and stores them as its children. The
 * accessors then read id, name and folder state off those same items.
 */
package com.jalnetor.cloudsync.filemanager.adapters;

import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.filemanager.NavEntry;
import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.providers.CloudProviders;

import org.scribe.model.Token;

public class BoxAdapter implements StorageAdapter {

	@Override
	public PathSegment getInfo(Object item) {
		Box.ItemResource i = toItemResource(item);
		PathSegment pathSegment = new PathSegment();
		pathSegment.id = i.id;
		pathSegment.name = i.name;
		return pathSegment;
	}

	@Override
	public PathSegment getRoot() {
		// The root is addressed by the folder id "0", which sync2 passes straight to
		// getFolderItems when the user is at the top.
		return new PathSegment("0", StringResources.localize("Cloud storage"));
	}

	@Override
	public void sync2(Token accessor, NavEntry dirInfo) throws Exception {
		String location = (String) dirInfo.location.getValue();
		// Children are replaced wholesale on each call; no paging state or cursor is kept between
		// calls.
		dirInfo.children = CloudProviders.box.getFolderItems(accessor, location).entries;
	}

	@Override
	public boolean isFolder(Object item) {
		Box.ItemResource i = toItemResource(item);
		return CloudProviders.box.isFolder(i);
	}

	@Override
	public String getName2(Object item) {
		Box.ItemResource i = toItemResource(item);
		return i.name;
	}

	@Override
	public String getId(Object item) {
		Box.ItemResource i = toItemResource(item);
		return i.id;
	}

	@Override
	public String getParentId(Object item) {
		// Box items yield no parent id here, so callers always receive null.
		return null;
	}

	@Override
	public void createFolder(Token accessor, Object item, String name) throws Exception {
		// The item here is the parent folder's id as a String, not an ItemResource from a listing.
		String parentId = (String) item;
		CloudProviders.box.createFolder(accessor, parentId, name);
	}

	private Box.ItemResource toItemResource(Object item) {
		// Every accessor goes through this cast, so each expects items that sync2 stored as
		// children.
		return (Box.ItemResource) castUnchecked(item);
	}

}
