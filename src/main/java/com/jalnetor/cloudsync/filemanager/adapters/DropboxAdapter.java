/*
 * Lists Dropbox folders for the file manager using Dropbox's cursor-based listing and keeps the
 * results current. sync2 keeps the listing cursor in the NavEntry's title field and merges each
 * page into the existing children list through addEntries. The merge replaces changed entries by
 * id, appends new ones and drops deleted ones by lower-cased path. Item accessors work on the
 * metadata objects this merge stores. Folder creation resolves a parent id to its path before
 * joining the new name.
 */
package com.jalnetor.cloudsync.filemanager.adapters;

import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.filemanager.NavEntry;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.data.query.ListIndex;
import com.elmelia.UnexpectedException;

import java.util.List;

import my.org.json.JSONArray;

import org.scribe.model.Token;

public class DropboxAdapter implements StorageAdapter {

	private String toPath(RemotePath location) {
		// The location value holds the folder path string, with "" for the root.
		return (String) castUnchecked(location.getValue());
	}

	@Override
	public PathSegment getRoot() {
		// The root is the empty path, which createFolder treats as having no parent to resolve.
		return new PathSegment("", StringResources.localize("Cloud storage"));
	}

	@Override
	public void sync2(Token accessor, NavEntry dirInfo) throws Exception {
		// The title field carries the listing cursor between calls; null means this folder was
		// never listed, so a fresh listing starts.
		String cursor = dirInfo.title;
		// Children are updated in place, so the list must already exist before the first call;
		// entries from earlier calls are kept and merged.
		List<Dropbox.BaseMetadata> entries = (List<Dropbox.BaseMetadata>) castUnchecked(dirInfo.children);
		String path = toPath(dirInfo.location);

		// Start a new listing or resume from the saved cursor, then fetch every remaining page
		boolean hasMore;
		if (cursor == null) {
			Dropbox.list_folder_res list_folder = CloudProviders.dropbox.listFolder(accessor, path, false);

			addEntries(entries, list_folder.entries);

			cursor = list_folder.cursor;
			hasMore = list_folder.has_more;
		} else {
			Dropbox.ListFolderContinueResult list_folder_continue = CloudProviders.dropbox.listFolderContinue(accessor, cursor);

			addEntries(entries, list_folder_continue.entries);

			cursor = list_folder_continue.cursor;
			hasMore = list_folder_continue.has_more;
		}

		// Pages are fetched until has_more is false, and only the cursor from the last page is
		// kept.
		while (hasMore) {
			Dropbox.ListFolderContinueResult list_folder_continue = CloudProviders.dropbox.listFolderContinue(accessor, cursor);

			addEntries(entries, list_folder_continue.entries);

			cursor = list_folder_continue.cursor;
			hasMore = list_folder_continue.has_more;
		}

		// Saving the cursor lets the next call resume from here, so a file deleted meanwhile
		// arrives as DeletedMetadata and is removed from children.
		dirInfo.title = cursor;
	}

	private void addEntries(List<Dropbox.BaseMetadata> target, JSONArray source) throws Exception {
		// Turns the raw JSON entries into typed metadata objects, whose class decides how each is
		// merged.
		List<Object> entries = SyncUtils.<Object> parseMetadataList(source);
		for (Object x : entries) {
			Dropbox.BaseMetadata y = toMetadata(x);

			// Deleted entries carry no id, so they are matched by their lower-cased path instead.
			int i = x instanceof Dropbox.DeletedMetadata
					? ListIndex.indexOf(target, "path_lower", y.path_lower)
					: ListIndex.indexOf(target, "id", getMetadataId(y));

			// An existing id is overwritten in place, keeping its position in the list; a new id
			// is appended at the end.
			if (x instanceof Dropbox.FileMetadata || x instanceof Dropbox.FolderMetadata) {
				if (i != -1) {
					target.set(i, y);
				} else {
					target.add(y);
				}
			} else if (x instanceof Dropbox.DeletedMetadata) {
				// With no match, i is -1 and there is nothing to remove.
				if (i != -1) {
					target.remove(i);
				}
			} else {
				// Any other metadata type stops the merge part-way; entries already applied in
				// this call stay in target.
				throw new UnexpectedException(x);
			}
		}
	}

	@Override
	public PathSegment getInfo(Object item) {
		Dropbox.BaseMetadata i = toMetadata(item);
		PathSegment pathSegment = new PathSegment();
		// getMetadataId throws for anything but file or folder metadata, so deleted entries cannot
		// be described; the label is the lower-cased path.
		pathSegment.id = getMetadataId(item);
		pathSegment.label = i.path_lower;
		pathSegment.name = i.name;
		return pathSegment;
	}

	@Override
	public boolean isFolder(Object item) {
		boolean isFolder;
		// Folder state comes from the metadata class, not a field; any other class, including
		// deleted entries, throws.
		if (item instanceof Dropbox.FileMetadata) {
			isFolder = false;
		} else if (item instanceof Dropbox.FolderMetadata) {
			isFolder = true;
		} else {
			throw new UnexpectedException(item);
		}
		return isFolder;
	}

	@Override
	public String getName2(Object item) {
		Dropbox.BaseMetadata i = toMetadata(item);
		return i.name;
	}

	@Override
	public String getId(Object item) {
		return getMetadataId(item);
	}

	@Override
	public String getParentId(Object item) {
		// No parent id is derived from Dropbox metadata, so callers always receive null.
		return null;
	}

	/**
	 * Only file and folder metadata yield an id here; anything else, including DeletedMetadata,
	 * throws UnexpectedException.
	 */
	private String getMetadataId(Object item) {
		String id;
		if (item instanceof Dropbox.FileMetadata) {
			id = ((Dropbox.FileMetadata) item).id;
		} else if (item instanceof Dropbox.FolderMetadata) {
			id = ((Dropbox.FolderMetadata) item).id;
		} else {
			throw new UnexpectedException(item);
		}
		return id;
	}

	public Dropbox.BaseMetadata toMetadata(Object item) {
		return (Dropbox.BaseMetadata) castUnchecked(item);
	}

	@Override
	public void createFolder(Token accessor, Object item, String name) throws Exception {
		// Here the item is the parent folder's id as a String ("" for the root, which is also its
		// path); the new folder path is the parent's path joined with the name.
		String parentPath = (String) item;
		if (parentPath.length() > 0) {
			Dropbox.GetMetadataArg parent = new Dropbox.GetMetadataArg();
			parent.path = parentPath;
			// Replaces the parent id with its lower-cased path, because the new folder is
			// addressed by path rather than id.
			parentPath = CloudProviders.dropbox.getMetadata(accessor, parent).getString("path_lower");
		}

		Dropbox.CreateFolderArg arg = new Dropbox.CreateFolderArg();
		// For the root, parentPath stays "" and the path is built from "" and the name alone.
		arg.path = CloudProviders.dropbox.joinPath(new String[] { parentPath, name });

		CloudProviders.dropbox.createFolder(accessor, arg);
	}

}
