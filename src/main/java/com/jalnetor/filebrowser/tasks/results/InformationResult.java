/*
 * Totals for a local file or folder; the counts start at zero and are added up in place.
 */
package com.jalnetor.filebrowser.tasks.results;

import com.jalnetor.filebrowser.tasks.results.base.LoadResult;

public class InformationResult extends LoadResult {
	public String name;
	public long fileCount, folderCount, size;
	public String modified;
}
