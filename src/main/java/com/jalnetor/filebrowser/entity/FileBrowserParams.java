/*
 * Reads file-browser options from an Intent's extras into public fields, with defaults for missing
 * extras. The selection mode is split into file and folder flags, and filter extras are normalized
 * into a content-type prefix and a dotted extension list. The constructor order matters:
 * parseFilters depends on displayMode already being set.
 */
package com.jalnetor.filebrowser.entity;

import static com.jalnetor.commons.utils.CommonUtils.newArrayList;

import android.content.Intent;
import android.widget.TextView;

import com.jalnetor.filebrowser.selection.SelectionState;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.util.List;

public class FileBrowserParams {
	public boolean disableClouds;
	public int displayMode;
	public SelectionState selection = new SelectionState();
	public boolean selectFiles;
	public boolean selectFolders;
	public boolean multiSelect;
	public List<String> extensionFilter;
	public String contentTypeFilter;
	public String startFolder;
	public TextView titleView;
	public int openCloudOnStart;
	public String okButtonText;
	public String unableCheckOnNoDownloadable;

	public FileBrowserParams(Intent intent, TextView title) {
		super();

		disableClouds = intent.getBooleanExtra("com.jalnetor.filebrowser.extra.DISABLE_CLOUDS", false);
		// matchesFilter accepts directories only for modes 3 and 2; parseFilters drops all filters
		// for mode 2.
		displayMode = intent.getIntExtra("com.jalnetor.filebrowser.extra.DISPLAY_MODE", 3);
		int selectionMode = intent.getIntExtra("com.jalnetor.filebrowser.extra.SELECTION_MODE",
				3);
		// Bit 1 enables files and bit 2 folders; the default of 3 enables both, and 2 gives
		// folders only.
		selectFiles = (selectionMode & 1) != 0;
		selectFolders = (selectionMode & 2) != 0;
		multiSelect = intent.getBooleanExtra("com.jalnetor.filebrowser.extra.MULTI_SELECT", true);
		parseFilters(intent);
		startFolder = intent.getStringExtra("com.jalnetor.filebrowser.extra.START_FOLDER");
		titleView = title;
		openCloudOnStart = intent.getIntExtra("com.jalnetor.filebrowser.extra.OPEN_CLOUD_ON_START",
				-2);
		// Any cloud requested for start overrides the disable-clouds extra.
		if (openCloudOnStart != -2) {
			disableClouds = false;
		}
		String okButton = intent.getStringExtra("com.jalnetor.filebrowser.extra.OK_BUTTON_TEXT");
		// okButtonText stays null when the extra is missing or empty.
		if (!StringUtils.isNullOrEmpty(okButton)) {
			okButtonText = okButton;
		}
		unableCheckOnNoDownloadable = intent
				.getStringExtra("com.jalnetor.filebrowser.extra._UNABLE_CHECK_ON_NO_DOWNLOADABLE_FILES");
	}

	private void parseFilters(Intent intent) {
		// show directories regardless of any filter
		if (displayMode == 2) {
			contentTypeFilter = null;
			extensionFilter = null;
			return;
		}

		// define the content type filter
		String contentType = intent.getStringExtra("com.jalnetor.filebrowser.extra.FILTER_BY_CONTENT_TYPE");
		if (!StringUtils.isNullOrEmpty(contentType)) {
			if ("*/*".equals(contentType)) {
				contentType = null;
			} else if (contentType.endsWith("/*")) {
				contentType = contentType.substring(0, contentType.length() - 1);
			}
		}
		contentTypeFilter = contentType;

		// filter by multiple extensions
		String ext = intent.getStringExtra("com.jalnetor.filebrowser.extra.FILTER_BY_EXTENSION");
		extensionFilter = null;
		if (!StringUtils.isNullOrEmpty(ext)) {
			String[] exts = StringUtils.split(ext, ",");
			final int c = exts.length;
			if (c != 0) {
				List<String> list = newArrayList();
				for (String s : exts) {
					// Each part is trimmed, then prefixed with a dot: "jpg, png" gives [".jpg",
					// ".png"], which matchesFilter checks as suffixes.
					list.add("." + s.trim());
				}
				extensionFilter = list;
			}
		}
	}
}
