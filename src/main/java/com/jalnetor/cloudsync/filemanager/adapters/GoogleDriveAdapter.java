/*
 * Adapts Google Drive file listings to the StorageAdapter contract. The root is a null location,
 * which sync2 resolves to the real root folder id with an extra request before listing. Each
 * listing replaces the NavEntry's children with the returned file resources, which the accessors
 * then read.
 */
package com.jalnetor.cloudsync.filemanager.adapters;

import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.filemanager.NavEntry;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;
import com.jalnetor.cloudsync.providers.CloudProviders;

import org.scribe.model.Token;

public class GoogleDriveAdapter implements StorageAdapter {

	private GoogleDrive.FileResource toResource(Object item) {
		return (GoogleDrive.FileResource) castUnchecked(item);
	}

	@Override
	public PathSegment getInfo(Object item) {
		GoogleDrive.FileResource i = toResource(item);
		PathSegment pathSegment = new PathSegment();
		pathSegment.id = i.id;
		pathSegment.name = i.name;
		return pathSegment;
	}

	@Override
	public PathSegment getRoot() {
		// A null id stands for the root because its real id is only known after a request; sync2
		// resolves it.
		return new PathSegment(null, StringResources.localize("Cloud storage"));
	}

	@Override
	public void sync2(Token accessor, NavEntry dirInfo) throws Exception {
		String location = (String) dirInfo.location.getValue();

		if (location == null) {
			// The resolved id is not written back into the location, so the root is resolved again
			// on every sync.
			location = CloudProviders.googleDrive.getRootFolderId(accessor);
		}

		// Children are replaced wholesale; nothing from an earlier listing is merged or kept.
		dirInfo.children = CloudProviders.googleDrive.listFiles(accessor, location).files;
	}

	@Override
	public boolean isFolder(Object item) {
		GoogleDrive.FileResource i = toResource(item);
		return CloudProviders.googleDrive.isFolder(i);
	}

	@Override
	public String getName2(Object item) {
		GoogleDrive.FileResource i = toResource(item);
		return i.name;
	}

	@Override
	public String getId(Object item) {
		GoogleDrive.FileResource i = toResource(item);
		return i.id;
	}

	@Override
	public String getParentId(Object item) {
		// No parent id is read from the resource, so callers always receive null.
		return null;
	}

	@Override
	public void createFolder(Token accessor, Object item, String name) throws Exception {
		// The item is the parent folder's id as a String, not a FileResource from a listing.
		String parentId = (String) item;
		CloudProviders.googleDrive.createFolder(accessor, parentId, name);
	}

}
