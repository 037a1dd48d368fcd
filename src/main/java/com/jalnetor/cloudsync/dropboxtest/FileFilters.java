/*
 * Holds a shared FileFilter that accepts every path, directories included, without examining it.
 */
package com.jalnetor.cloudsync.dropboxtest;

import java.io.File;
import java.io.FileFilter;

public class FileFilters {
	public static final FileFilter ACCEPT_ALL = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return true;
		}
	};
}
