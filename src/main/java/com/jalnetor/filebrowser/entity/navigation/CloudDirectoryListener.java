/*
 * Tracks the folder a cloud adapter shows and the scroll position last seen in each folder, keyed
 * by folder path. open saves the position of the folder being left and asks the adapter to show
 * the new one. onDirectoryShown then makes that folder current, rebuilds the breadcrumbs and
 * restores its saved position. onDirectoryClick goes through open as well, so leaving by
 * breadcrumb also saves the position.
 */
package com.jalnetor.filebrowser.entity.navigation;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.ListView;

import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.entity.CloudDirectorySpan;
import com.jalnetor.filebrowser.entity.FileBrowserParams;
import com.jalnetor.filebrowser.util.FileBrowserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves a cloud adapter between folders: filters what a folder shows, keeps each folder's scroll
 * position, and writes the path as tappable breadcrumbs into the title view.
 */
public class CloudDirectoryListener {
	private final FileBrowserParams settings;
	private final CloudBrowserAdapter adapter;
	private final ListView listView;
	private final Map<String, Integer> scrollPositions = new HashMap<String, Integer>();
	private CloudDirectory current;

	public CloudDirectoryListener(FileBrowserParams settings, CloudBrowserAdapter adapter, ListView listView) {
		this.settings = settings;
		this.adapter = adapter;
		this.listView = listView;
	}

	public void reset() {
		scrollPositions.clear();
		current = null;
		settings.titleView.setText(null);
	}

	public boolean canNavigateUp(CloudDirectory directory) {
		// A folder without a parent is the root, so neither the root nor a null folder can go up.
		return directory != null && directory.parent != null;
	}

	public List<CloudEntry> filterContents(CloudDirectory directory) {
		List<CloudEntry> result = CommonUtils.newArrayList();
		for (CloudEntry entry : directory.contents) {
			if (FileBrowserUtils.matchesFilter(settings, entry instanceof CloudDirectory, entry.getName()))
				result.add(entry);
		}
		return result;
	}

	/** Remembers where the list stood in the folder being left, then shows the new one. */
	public void open(CloudDirectory directory, int scrollPosition) {
		// current is null before the first folder is shown and after reset, so nothing is saved
		// then.
		if (current != null)
			scrollPositions.put(current.path, scrollPosition);
		adapter.showDirectory(directory);
	}

	public void onDirectoryShown(CloudDirectory directory) {
		current = directory;
		SpannableStringBuilder text = new SpannableStringBuilder();
		// Walks from the folder up to the root, putting each name in front, with the root shown as
		// "/". For /a/b the text grows as b/, then a/b/, then /a/b/. Each name's span starts at 0
		// and moves right as later names are inserted before it.
		for (CloudDirectory d = directory; d != null; d = d.parent) {
			String name = d.parent == null ? "/" : d.getName() + "/";
			text.insert(0, name);
			text.setSpan(new CloudDirectorySpan(d, this), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		settings.titleView.setText(text);
		// Without LinkMovementMethod, the spans in the title take no taps.
		settings.titleView.setMovementMethod(LinkMovementMethod.getInstance());
		Integer position = scrollPositions.get(directory.path);
		// A folder seen for the first time has no saved entry, so it starts at the top.
		listView.setSelection(position == null ? 0 : position);
	}

	/** A breadcrumb was tapped: go back to that folder. */
	public void onDirectoryClick(CloudDirectory directory) {
		open(directory, listView.getFirstVisiblePosition());
	}
}
