package com.jalnetor.stubs.cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The files of the cloud stand-in (see CloudServer): one folder per cloud, the ids handed out for
 * files and folders (kept while the server runs, and moved along with renames), a version per item
 * that each write through the API raises, and snapshots of a folder tree, whose differences are the
 * change feeds (Dropbox cursors, Box stream positions, Drive page tokens). The paths that API writes
 * made are logged too, so that an item made and removed again after a snapshot is reported deleted.
 */
class CloudStore {
	final File root;
	private final Map<String, File> files = new HashMap<String, File>();
	private final Map<String, String> ids = new HashMap<String, String>();
	private final Map<String, Integer> versions = new HashMap<String, Integer>();
	private final List<Snapshot> snapshots = new ArrayList<Snapshot>();
	private final List<Item> written = new ArrayList<Item>();
	private int nextId = 1;

	CloudStore(File root) {
		this.root = root;
	}

	File folder(String cloud) {
		File folder = new File(root, cloud);
		folder.mkdirs();
		return folder;
	}

	String idOf(File file) {
		String key = file.getAbsolutePath();
		String id = ids.get(key);
		if (id == null) {
			id = String.valueOf(nextId++);
			ids.put(key, id);
			files.put(id, file.getAbsoluteFile());
		}
		return id;
	}

	/** The file with the id, or null if there is none now. */
	File fileOf(String id) {
		File file = files.get(id);
		return file != null && file.exists() ? file : null;
	}

	int version(File file) {
		Integer v = versions.get(idOf(file));
		return v == null ? 1 : v;
	}

	void touched(File file) {
		versions.put(idOf(file), version(file) + 1);
		wrote(file);
	}

	/** Logs a file or folder that an API call made or wrote. */
	void wrote(File file) {
		Item item = new Item();
		item.file = file.getAbsoluteFile();
		item.id = idOf(file);
		item.parentId = idOf(file.getParentFile());
		item.folder = file.isDirectory();
		written.add(item);
	}

	/** Renames on disk; the item and everything in it keep their ids. */
	boolean move(File from, File to) {
		to.getParentFile().mkdirs();
		String prefix = from.getAbsolutePath();
		if (!from.renameTo(to)) {
			return false;
		}
		for (String key : new ArrayList<String>(ids.keySet())) {
			if (key.equals(prefix) || key.startsWith(prefix + File.separator)) {
				String id = ids.remove(key);
				File moved = new File(to.getAbsolutePath() + key.substring(prefix.length()));
				ids.put(moved.getAbsolutePath(), id);
				files.put(id, moved);
				wrote(moved);
			}
		}
		touched(to);
		return true;
	}

	static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** "/a/b" for base/a/b, "" for base itself. */
	static String relative(File base, File file) {
		String path = file.getAbsolutePath().substring(base.getAbsolutePath().length());
		return path.replace(File.separatorChar, '/');
	}

	/** The file at a "/a/b" path under base; names match ignoring case, as Dropbox's do. */
	static File resolve(File base, String path) {
		File file = base;
		for (String segment : path.split("/")) {
			if (segment.length() == 0) {
				continue;
			}
			File match = new File(file, segment);
			File[] children = file.listFiles();
			if (children != null && !match.exists()) {
				for (File child : children) {
					if (child.getName().equalsIgnoreCase(segment)) {
						match = child;
					}
				}
			}
			file = match;
		}
		return file;
	}

	static List<File> children(File folder) {
		List<File> list = new ArrayList<File>();
		File[] children = folder.listFiles();
		if (children != null) {
			TreeMap<String, File> sorted = new TreeMap<String, File>();
			for (File child : children) {
				sorted.put(child.getName(), child);
			}
			list.addAll(sorted.values());
		}
		return list;
	}

	/** Every file and folder under folder, parents before their children. */
	static List<File> tree(File folder) {
		List<File> list = new ArrayList<File>();
		for (File child : children(folder)) {
			list.add(child);
			if (child.isDirectory()) {
				list.addAll(tree(child));
			}
		}
		return list;
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static String hash(String algorithm, File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return hex(digest.digest());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Dropbox's content_hash: SHA-256 over the SHA-256 of each 4 MiB block. */
	static String dropboxHash(File file) throws IOException {
		try {
			MessageDigest overall = MessageDigest.getInstance("SHA-256");
			InputStream in = new FileInputStream(file);
			try {
				byte[] block = new byte[4 * 1024 * 1024];
				int filled = 0;
				int n;
				while ((n = in.read(block, filled, block.length - filled)) > 0) {
					filled += n;
					if (filled == block.length) {
						overall.update(MessageDigest.getInstance("SHA-256").digest(block));
						filled = 0;
					}
				}
				if (filled > 0) {
					MessageDigest last = MessageDigest.getInstance("SHA-256");
					last.update(block, 0, filled);
					overall.update(last.digest());
				}
			} finally {
				in.close();
			}
			return hex(overall.digest());
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	static String iso(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	/** The bytes of a "bytes=a-b" (or "bytes=a-") range of content, or all of it without one. */
	static byte[] range(byte[] content, String range) {
		if (range == null || !range.startsWith("bytes=")) {
			return content;
		}
		String[] bounds = range.substring(6).split("-", -1);
		// A suffix range such as "bytes=-500", which HTTP allows for the last 500 bytes, is not
		// understood here: the empty first bound makes parseInt throw. A start past the end of
		// content also throws (in arraycopy), where HTTP answers 416.
		int from = Integer.parseInt(bounds[0]);
		int to = bounds[1].length() == 0 ? content.length - 1 : Math.min(Integer.parseInt(bounds[1]), content.length - 1);
		byte[] part = new byte[Math.max(0, to - from + 1)];
		System.arraycopy(content, from, part, 0, part.length);
		return part;
	}

	static byte[] read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return CloudServer.readAll(in);
		} finally {
			in.close();
		}
	}

	static void write(File file, byte[] content) throws IOException {
		file.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

	/** An item as a change feed reports it. */
	static class Item {
		String path;
		String id;
		String parentId;
		boolean folder;
		String signature;
		int version;
		File file;
		boolean deleted;
	}

	private static class Snapshot {
		File base;
		Map<String, Item> items;
		int written;
	}

	/** Records the state of the tree under base; the number, from 1, names it (a cursor). */
	int snapshot(File base) {
		Snapshot snapshot = new Snapshot();
		snapshot.base = base;
		snapshot.items = scan(base);
		snapshot.written = written.size();
		snapshots.add(snapshot);
		return snapshots.size();
	}

	File snapshotBase(int cursor) {
		return snapshots.get(cursor - 1).base;
	}

	/**
	 * What changed under the cursor's folder since its snapshot: added and changed items (parents
	 * first), then deleted ones (by path, deleted ones first). By path (Dropbox), a moved item is
	 * deleted at its old path and added at the new one; by id (Box, Drive), it is one changed item.
	 * Items that API calls made after the snapshot and that are gone now count as deleted too. A
	 * changed item whose version no API write raised (changed on disk, or moved with its folder)
	 * gets its version raised, as the server's own writes do.
	 */
	List<Item> changes(int cursor, boolean byId) {
		Snapshot then = snapshots.get(cursor - 1);
		Map<String, Item> old = new TreeMap<String, Item>(then.items);
		Map<String, Item> now = scan(then.base);
		for (Item gone : written.subList(then.written, written.size())) {
			if (gone.file.getPath().startsWith(then.base.getAbsolutePath() + File.separator) && !gone.file.exists()) {
				String path = relative(then.base, gone.file);
				if (!old.containsKey(path)) {
					Item item = new Item();
					item.path = path;
					item.id = gone.id;
					item.parentId = gone.parentId;
					item.folder = gone.folder;
					item.file = gone.file;
					old.put(path, item);
				}
			}
		}
		if (byId) {
			old = byId(old);
			now = byId(now);
		}
		List<Item> changes = new ArrayList<Item>();
		int deletions = 0;
		for (Map.Entry<String, Item> e : now.entrySet()) {
			Item before = old.get(e.getKey());
			if (before == null || !e.getValue().signature.equals(before.signature) || !before.path.equals(e.getValue().path)) {
				if (before != null && before.version == e.getValue().version) {
					versions.put(before.id, ++e.getValue().version);
				}
				changes.add(e.getValue());
			}
		}
		for (Map.Entry<String, Item> e : old.entrySet()) {
			if (!now.containsKey(e.getKey())) {
				Item gone = e.getValue();
				Item deleted = new Item();
				deleted.path = gone.path;
				deleted.id = gone.id;
				deleted.parentId = gone.parentId;
				deleted.folder = gone.folder;
				deleted.file = gone.file;
				deleted.deleted = true;
				// by path the deletions come first, as Dropbox lists a move: old path, then new
				changes.add(byId ? changes.size() : deletions++, deleted);
			}
		}
		return changes;
	}

	private static Map<String, Item> byId(Map<String, Item> byPath) {
		Map<String, Item> map = new java.util.LinkedHashMap<String, Item>();
		for (Item item : byPath.values()) {
			map.put(item.id, item);
		}
		return map;
	}

	private Map<String, Item> scan(File base) {
		Map<String, Item> items = new TreeMap<String, Item>();
		for (File file : tree(base)) {
			Item item = new Item();
			item.path = relative(base, file);
			item.id = idOf(file);
			item.parentId = idOf(file.getParentFile());
			item.folder = file.isDirectory();
			item.version = version(file);
			item.signature = item.folder ? "dir" : file.length() + "/" + file.lastModified() + "/" + item.version;
			item.file = file;
			items.put(item.path, item);
		}
		return items;
	}
}
