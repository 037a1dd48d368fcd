/*
 * Zips a directory tree via DirectoryZipper and extracts archives into a directory, checking that
 * each entry stays inside it.
 */
package com.jalnetor.commons.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	public static void zip(File source, File target) throws IOException {
		new DirectoryZipper(source, target).writeZip();
	}

	static ZipOutputStream createZipOutput(File file) throws FileNotFoundException {
		return new ZipOutputStream(FileUtils.openBufferedOutput(file));
	}

	public static void unzip(File zip, File dir) throws IOException {
		// A missing or zero-length archive is skipped silently, with nothing extracted.
		if (zip.exists() == false)
			return;
		if (zip.length() == 0)
			return;
		ZipInputStream stream = new ZipInputStream(FileUtils.openBufferedInput(zip));
		try {
			while (true) {
				ZipEntry entry = stream.getNextEntry();
				if (entry == null)
					break;
				File r = new File(dir, entry.getName());
				// An entry whose resolved path leaves dir, e.g. "../x", stops extraction with
				// IOException; files already written stay.
				if (isInside(dir, r) == false)
					throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
				if (entry.isDirectory()) {
					r.mkdirs();
					continue;
				}
				// Parents are created first because an archive may list a file before, or without,
				// its directory entry.
				CommonUtils.createParentDirs(r);
				FileUtils.copyToFile2(stream, r);
			}
		} finally {
			stream.close();
		}
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (path.equals(base))
			return true;
		// The separator is appended so /data/out2 does not count as inside /data/out.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

}
