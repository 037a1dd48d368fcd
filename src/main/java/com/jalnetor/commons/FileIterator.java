package com.jalnetor.commons;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The files of one directory that the filter accepts (all files when it is null).
 */
public class FileIterator implements Iterator<File> {
	private final File[] files;
	/**
	 * Position of the next file to return; it only moves forward.
	 */
	private int index;

	public FileIterator(File dir, FileFilter filter) {
		// listFiles gives the files in no set order.
		File[] listed = dir.listFiles(filter);
		// listFiles gives null when dir is not a readable directory; that becomes an empty
		// iteration instead of a NullPointerException.
		files = listed == null ? new File[0] : listed;
	}

	@Override
	public boolean hasNext() {
		return index < files.length;
	}

	@Override
	public File next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return files[index++];
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
