/*
 * Returns a new FileIterator over the stored directory and filter on each iterator() call, so it
 * can be traversed more than once.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.commons.FileIterator;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;

class FilteredFileIterable implements Iterable<File> {

	private final File directory;
	private final FileFilter filter;

	FilteredFileIterable(File directory, FileFilter filter) {
		this.directory = directory;
		this.filter = filter;
	}

	@Override
	public Iterator<File> iterator() {
		return new FileIterator(directory, filter);
	}

}
