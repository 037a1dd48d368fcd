/*
 * Implements test storage on a Box account, rooted at /cloud-sync-tests or a subfolder of it. The
 * constructor finds or creates that root folder and keeps its id; the public operations take paths
 * relative to it. Lookups by path first try resourceCache, and a cache hit is checked against the
 * server before use. On a miss the path is walked one name at a time, with missing folders created
 * on the way. Uploads write the text to a temporary file, which is deleted afterwards.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.cloudsync.protocols.box.Box.ItemsListResponse;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import org.scribe.model.Token;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BoxStorage implements TestStorage {
	private Box box = CloudProviders.box;
	private Token client;
	/**
	 * Keys are absolute paths in the form toPath builds, e.g. "/cloud-sync-tests/a". Each value is
	 * the item last seen at that path. Stale entries stay until findCachedResource evicts them.
	 */
	private Map<String, ItemResource> resourceCache = CommonUtils.newHashMap();
	private String rootPath;
	private String rootId;

	@Override
	public Object get(String path) throws Exception {
		return findResource(path);
	}

	@Override
	public Object put(String path, String text) throws Exception {
		return uploadFile(path, text);
	}

	public BoxStorage(Token client, String folder) {
		this.client = client;

		if (CommonUtils.isEmptyString(folder)) {
			rootPath = "/cloud-sync-tests";
		} else {
			rootPath = "/cloud-sync-tests" + "/" + folder;
		}

		// Runs on construction, so creating a BoxStorage makes any missing root folders on the
		// server.
		ItemResource r = ensurePath(client, rootPath);
		rootId = r.id;
	}

	private Token getClient() {
		return client;
	}

	/**
	 * Splitting and rejoining gives the same key form used for caching. On a miss, each segment is
	 * matched among the parent's children by name, ignoring case. A new folder is created when
	 * nothing matches; otherwise the first match is taken. Every prefix is cached along the way.
	 * Checked failures come back wrapped in RuntimeException.
	 */
	private ItemResource ensurePath(Token client, String fullPath) {
		try {
			List<String> segments = splitPath(fullPath);

			String path = toPath(segments);

			ItemResource resource = findCachedResource(client, path);
			if (resource == null) {
				// "0" is the id of the Box root folder
				String parentId = "0";
				List<String> processedPathSegments = CommonUtils.newArrayList();
				for (String segment : segments) {
					processedPathSegments.add(segment);
					List<ItemResource> children = listChildren(client, parentId, segment);
					if (CommonUtils.isEmptyList(children)) {
						resource = box.createFolder(client, parentId, segment);
					} else {
						resource = CommonUtils.firstOrNull(children);
					}

					resourceCache.put(toPath(processedPathSegments), resource);
					parentId = resource.id;
				}
			}

			return resource;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A cache hit costs one server call to confirm it. The item's current path is rebuilt; if it
	 * differs, for example after a move or rename, the entry is evicted and null is returned so
	 * the caller resolves the path again.
	 */
	private ItemResource findCachedResource(Token client, String path) throws Exception {
		ItemResource r = resourceCache.get(path);
		if (r != null) {
			ItemResource info = box.getItemInfo(client, r.id, box.isFolder(r));
			String confirmPath = getPathOf(info);
			if (CommonUtils.areEqual(path, confirmPath)) {
				return r;
			}
			resourceCache.remove(path);
		}
		return null;
	}

	public String toPath(List<String> segments) {
		return "/" + StringUtils.join(segments, "/");
	}

	/**
	 * For example, path_collection entries "0", "cloud-sync-tests", "a" give
	 * "/cloud-sync-tests/a".
	 */
	private String getPathOf(ItemResource r) {
		List<String> segments = CommonUtils.newArrayList();
		for (ItemResource sr : r.path_collection.entries) {
			// skip the Box root folder ("0")
			if (CommonUtils.areEqual(sr.id, "0")) {
				continue;
			}
			segments.add(sr.name);
		}

		return toPath(segments);
	}

	/**
	 * Walks from parentId one name at a time and returns null at the first name that is missing.
	 * An empty path returns the info of parentId itself. Nothing is created and the cache is not
	 * used.
	 */
	private ItemResource findChild(Token client, String parentId, String fullPath) {
		try {
			if (!CommonUtils.isEmptyString(fullPath)) {
				List<String> path = splitPath(fullPath);
				ItemResource r = null;
				for (String name : path) {
					r = CommonUtils.firstOrNull(listChildren(client, parentId, name));
					if (r == null) {
						return null;
					}

					parentId = r.id;
				}

				return r;
			}

			return box.getFolderInfo(client, parentId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each call lists the whole parent folder once, then keeps the items whose name matches,
	 * ignoring case.
	 */
	public List<ItemResource> listChildren(Token client, String parentId, String name) throws Exception {
		ItemsListResponse r = box.getFolderItems(client, parentId);
		return CommonUtils.filter(r.entries, new NameFilter(this, name));
	}

	@Override
	public void clear() {
		Token client = getClient();
		try {
			ItemsListResponse r = box.getFolderItems(client, rootId);
			for (ItemResource x : r.entries) {
				if (box.isFolder(x)) {
					box.deleteFolder(client, x.id);
				} else if (box.isFile(x)) {
					box.deleteFile(client, x.id);
				} else {
					throw new UnexpectedException(x.type);
				}
			}
		} catch (Exception e) {
			Track.it(e);
		}
	}

	public ItemResource uploadFile(String fullPath, String content) throws Exception {
		Token client = getClient();

		File f = SyncUtils.getTempFile("001.tmp");
		try {
			FileUtils.writeString(content, f);

			// Splits at the last slash: "a/b/c.txt" gives folder "a/b" and name "c.txt". With
			// "/c.txt", folder is empty, so the file goes into the root.
			int i = fullPath.lastIndexOf("/");
			String folder;
			if (i != -1) {
				folder = fullPath.substring(0, i);
				fullPath = fullPath.substring(i + 1);
			} else {
				folder = null;
			}

			String parentId;

			if (CommonUtils.isEmptyString(folder)) {
				parentId = rootId;
			} else {
				// The folder is resolved under rootPath and created if missing.
				folder = resolvePath(folder);
				ItemResource fr = ensurePath(client, folder);
				parentId = fr.id;
			}

			String name = fullPath;
			ItemResource r = CommonUtils.firstOrNull(listChildren(client, parentId, name));
			// An existing file with the same name, ignoring case, gets a new version, guarded by
			// its etag, instead of a second file.
			if (r != null) {
				Track.me("TechnicalC", "files_upload_file_version(fileId = %s, content = %s, hash = %s)", r.id, FileUtils.readString(f), box.computeHash(f));
				return box.uploadFileVersion(client, f, r.id, r.etag);
			}

			Track.me("TechnicalC", "files_upload_file(parentId = %s, fileName = %s, content = %s, hash = %s)", parentId, name, FileUtils.readString(f), box.computeHash(f));
			r = box.uploadFile(client, f, parentId, name);
			return r;
		} finally {
			// Runs even when the upload fails, so the temporary file never outlives the call.
			f.delete();
		}
	}

	/**
	 * For example, "x/y" becomes rootPath + "/x/y".
	 */
	private String resolvePath(String folder) {
		return rootPath + "/" + folder;
	}

	/**
	 * Goes through ensurePath, so looking up a missing path creates every segment, the last one
	 * included, as a folder.
	 */
	public ItemResource findResource(String fullPath) throws Exception {
		return ensurePath(getClient(), resolvePath(fullPath));
	}

	private List<String> splitPath(String fullPath) {
		return SyncUtils.toList(StringUtils.split(fullPath, "/"));
	}

	@Override
	public String getRootId() {
		return rootId;
	}

	@Override
	public void delete(String fullPath) throws Exception {
		Token client = getClient();
		// The cache is tried first (verified), then a walk from the root; it throws only if both
		// find nothing.
		ItemResource r = findCachedResource(client, resolvePath(fullPath));
		if (r == null) {
			r = findChild(client, rootId, fullPath);
		}
		if (r == null) {
			throw new UnexpectedException(fullPath);
		}
		box.deleteItem(client, r);
	}

	@Override
	public void rename(String fullPath, String newName) throws Exception {
		Token client = getClient();
		ItemResource r = findChild(client, rootId, fullPath);
		if (r == null) {
			throw new UnexpectedException(fullPath);
		}
		// A folder rename sends the folder's etag; a file rename does not.
		if (box.isFolder(r)) {
			box.renameFolder(client, r.id, r.etag, newName);
		} else {
			box.renameFile(client, r.id, newName);
		}
	}

	@Override
	public void move(String fullPathFrom, String fullPathTo) throws Exception {
		Token client = getClient();
		// Both paths are resolved before either is checked. The destination must already exist,
		// and its id becomes the new parent.
		ItemResource r = findChild(client, rootId, fullPathFrom);
		ItemResource to = findChild(client, rootId, fullPathTo);

		if (r == null) {
			throw new UnexpectedException(fullPathFrom);
		}
		if (to == null) {
			throw new UnexpectedException(fullPathTo);
		}

		box.moveItem(client, r, to.id);
	}
}
