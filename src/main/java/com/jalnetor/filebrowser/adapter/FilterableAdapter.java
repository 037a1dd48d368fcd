/*
 * Lists one local folder at a time and keeps root, the current folder and its filtered entries in
 * step. Every move, whether from bind, setFilter, a tap, reload or navigateUp, goes through open,
 * which rebuilds the entries, the title and the counts. File selection works on the shown folder
 * through the shared selected list and selectedCount. Going up stops at root, so setFilter changes
 * both the folder shown and the storage the list is confined to.
 */
package com.jalnetor.filebrowser.adapter;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.filebrowser.cloud.CloudUtils;
import com.jalnetor.filebrowser.entity.views.ItemViewHolder;
import com.jalnetor.filebrowser.preference.BrowserPreferences;
import com.jalnetor.filebrowser.util.DateFormatter;
import com.jalnetor.filebrowser.util.FileBrowserUtils;
import com.jalnetor.filebrowser.utils.FileOpener;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Browses the device's own files. The filter is the folder the list may not leave (a storage
 * root); it starts at the start folder's storage, or the primary external storage.
 */
public class FilterableAdapter extends FileBrowserAdapter {
	private File root;
	private File current;
	private List<File> files = CommonUtils.newArrayList();

	public FilterableAdapter(MyActivity activity, ListView listView, CloudInfo cloudInfo) {
		super(activity, listView, cloudInfo);
	}

	@Override
	public void bind() {
		super.bind();
		views.setSignedIn(true);
		// On the first bind, root becomes the primary external storage, and the start folder opens
		// in place of root when one is set; later binds reopen the folder last shown.
		if (current == null) {
			root = Environment.getExternalStorageDirectory();
			open(settings.startFolder == null ? root : new File(settings.startFolder));
		} else {
			open(current);
		}
	}

	public void setFilter(String filter) {
		root = new File(filter);
		open(root);
	}

	private void open(File folder) {
		current = folder;
		files = CommonUtils.newArrayList();
		int dirs = 0;
		// listFiles returns null when the folder cannot be read; the list then stays empty and
		// both counts are zero.
		File[] children = folder.listFiles();
		if (children != null) {
			for (File f : children) {
				if (FileBrowserUtils.matchesFilter(settings, f.isDirectory(), f.getName())) {
					files.add(f);
					if (f.isDirectory())
						dirs++;
				}
			}
		}
		if (BrowserPreferences.getInstance().isSortEnabled())
			Collections.sort(files, FileBrowserUtils.getFileComparator());
		views.titleText.setText(folder.getPath());
		// Directories were counted while filtering, so files are the rest: 8 kept entries that
		// include 3 folders give 3 folders and 5 files.
		setCounts(folder.equals(root), folder.getName(), dirs, files.size() - dirs);
		notifyDataSetChanged();
	}

	@Override
	public void reload() {
		open(current);
	}

	@Override
	public Object getCurrentItem() {
		return current;
	}

	@Override
	protected void onItemOpen(Object item) {
		File file = (File) item;
		if (file.isDirectory())
			open(file);
		else
			openFile(file);
	}

	@Override
	public void selectFiles(int action) {
		// Action 3 clears every selection, including files from other folders. Action 1 adds each
		// unselected file of this folder, and action 2 removes each selected one. Folders are
		// never touched, and selectedCount follows each change.
		if (action == 3) {
			selectedCount -= selected.size();
			selected.clear();
		} else {
			for (File f : files) {
				if (f.isFile()) {
					boolean in = selected.contains(f);
					if (action == 1 && !in) {
						selected.add(f);
						selectedCount++;
					} else if (action == 2 && in) {
						selected.remove(f);
						selectedCount--;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public String[] getSelectedPaths() {
		// When canSelect() holds, the files picked are dropped: the result is the current folder
		// alone if isBoundToThis(), or empty otherwise.
		if (canSelect()) {
			selected.clear();
			if (isBoundToThis())
				selected.add(current);
		}
		List<String> paths = CommonUtils.newArrayList();
		for (Object f : selected)
			paths.add(((File) f).getAbsolutePath());
		return (String[]) CommonUtils.toTypedArray(paths, String.class);
	}

	@Override
	public void clearAccount() {
	}

	@Override
	public boolean canNavigateUp() {
		// False at root and at the top of the file system, where getParentFile is null; call
		// navigateUp only after this returns true.
		return current != null && !current.equals(root) && current.getParentFile() != null;
	}

	@Override
	public void navigateUp() {
		open(current.getParentFile());
	}

	@Override
	public void onSelectionChanged() {
		views.activity.supportInvalidateOptionsMenu();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File file = files.get(position);
		boolean folder = file.isDirectory();
		// getRowView supplies the row, whose tag holds its ItemViewHolder.
		convertView = getRowView(position, convertView, parent, folder, file);
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		BrowserPreferences prefs = BrowserPreferences.getInstance();
		holder.nameText.setText(file.getName());
		holder.nameText.setTextSize(prefs.getNameTextSize());
		holder.icon.setImageResource(CloudUtils.getIconResource(folder, file.getName()));
		holder.sizeText.setVisibility(folder ? View.GONE : View.VISIBLE);
		holder.sizeText.setText(FileOpener.formatSize(file.length()));
		// The size and date views carry the position so their click handlers can find the row; the
		// size is clickable only in view mode 1, where the date is hidden.
		holder.sizeText.setTag(position);
		holder.sizeText.setClickable(viewMode == 1);
		holder.dateLayout.setVisibility(viewMode == 1 ? View.GONE : View.VISIBLE);
		Date modified = new Date(file.lastModified());
		holder.dateText.setText(DateFormatter.formatDate(modified));
		holder.dateText.setTag(position);
		holder.timeText.setText(DateFormatter.formatTime(modified));
		holder.menuButton.setTag(position);
		return convertView;
	}
}
