/*
 * Base list adapter for the file browser: it builds and reuses row views, tracks the user's
 * selection and passes row taps on to subclasses. The BrowserViews, FileBrowserParams, view mode
 * and item click listener are static, so every adapter instance shares one screen and one set of
 * settings, created by the constructor while views is null. bind stores this adapter as the list
 * view's tag, and the shared item click listener reads that tag on each tap, so the adapter that
 * bound last receives onItemOpen. Subclasses supply the items, navigation, reloading and path
 * export.
 */
package com.jalnetor.filebrowser.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.filebrowser.FileBrowserLog;
import com.jalnetor.filebrowser.cloud.CloudBrowserController;
import com.jalnetor.filebrowser.cloud.CloudUtils;
import com.jalnetor.filebrowser.entity.FileBrowserParams;
import com.jalnetor.filebrowser.entity.views.BrowserViews;
import com.jalnetor.filebrowser.entity.views.ItemViewHolder;
import com.jalnetor.filebrowser.util.FileBrowserUtils;
import com.jalnetor.filebrowser.menu.popup.ItemMenu;
import com.jalnetor.filebrowser.utils.DensityUtils;
import com.jalnetor.filebrowser.utils.FileOpener;
import com.jalnetor.filebrowser.utils.LayoutResolver;
import com.jalnetor.filebrowser.utils.Notifier;

import java.io.File;
import java.util.List;

public abstract class FileBrowserAdapter extends BaseAdapter {
	/**
	 * Shared by every adapter; created in the constructor only while null, and cleared by
	 * releaseStatics.
	 */
	protected static BrowserViews views;
	protected static FileBrowserParams settings;
	/**
	 * Items picked by the user; membership is tested with indexOf, which compares with equals.
	 */
	protected List<Object> selected;
	protected int selectedCount = 0;
	final ItemMenu menu;
	public static int viewMode;
	/**
	 * Installed once on the list view; it finds the target adapter through the list view's tag.
	 */
	private static AdapterView.OnItemClickListener itemClickListener;
	protected final CloudInfo cloudInfo;

	// #region constructor

	public FileBrowserAdapter(MyActivity aActivity,
			final ListView aContainerLayout, CloudInfo aCloudInfo) {
		selected = CommonUtils.newArrayList();
		cloudInfo = aCloudInfo;
		menu = new ItemMenu(aActivity, this);

		// Only the first adapter since the last releaseStatics builds the views and reads the
		// settings from the activity intent. Later adapters reuse both, so the settings keep the
		// values from that intent.
		if (views == null) {
			views = new BrowserViews(aActivity, aContainerLayout);
			settings = new FileBrowserParams(views.activity.getIntent(), views.titleText);
		}

		views.titleText.setText(null);
		views.cloudNameText.setText(null);
		setCounts(true, null, 0, 0);

		// Stored in a static, so the most recently constructed adapter sets the mode for all of
		// them.
		viewMode = LayoutResolver.getViewMode();
	}

	// #endregion constructor

	// #region release

	public static void releaseStatics() {
		// settings is left as it is; the next constructor rebuilds it together with views, because
		// views is then null.
		views = null;
		itemClickListener = null;
	}

	// #endregion

	// #region get

	public static FileBrowserParams getSettings() {
		return settings;
	}

	// #endregion

	// #region bind

	public void bind() {
		installItemClickListener();
		// Tagging the list view makes this adapter the target of item clicks and the one
		// isBoundToThis accepts.
		views.listView.setTag(this);
		boolean bVisible = cloudInfo != null;

		DensityUtils.setVisible(views.cloudPanel, bVisible);

		if (bVisible) {
			views.cloudNameText.setText(cloudInfo.cloudName);
		}
	}

	// #endregion

	// #region methods

	public abstract void reload();
	public abstract Object getCurrentItem();
	protected abstract void onItemOpen(Object aItem);

	public abstract void selectFiles(int aSelectAction);

	public abstract String[] getSelectedPaths();

	public abstract void clearAccount();

	public abstract boolean canNavigateUp();

	/** Shows the parent of the current folder; only called while canNavigateUp is true. */
	public void navigateUp() {
	}

	// #endregion

	// #region methods

	protected boolean canSelect() {
		// True only in folder-only single-select mode: folders selectable, files not, multi-select
		// off.
		return settings.selectFolders
				&& (!settings.selectFiles && !settings.multiSelect);
	}

	protected boolean isBoundToThis() {
		return views.listView.getTag() == this;
	}

	public int getCloudId() {
		// Without cloud info the root id is reported.
		return cloudInfo == null ? CloudBrowserController.ROOT_ID
				: cloudInfo.cloudId;
	}

	protected void setCounts(boolean isRoot, String name, int dirsNum,
			int filesNum) {
		// Only the two numbers are shown; isRoot and name are not used here.
		views.filesCountText.setText(Integer.toString(filesNum));
		views.dirsCountText.setText(Integer.toString(dirsNum));
	}

	// #endregion methods

	// #region rows
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Object item = getItemForView(view);
			int[] buttonLocation = new int[2];
			view.getLocationOnScreen(buttonLocation);
			int h = view.getHeight();
			// Y is the view's top on screen minus the offset of the main layout; for example, 600
			// minus 100 gives 500, which is passed with the height to place the popup menu.
			int y = buttonLocation[1]
					- FileBrowserUtils.getOffsetInMainLayout(view);

			FileBrowserLog.log("Call submenu for %s. Y: %d. H: %d", item, y, h);

			menu.setItem(item);
			menu.show(y, h);
		}
	};

	@SuppressLint("InflateParams")
	protected View getRowView(int position, View view, ViewGroup parent,
			boolean isFolder, Object entity) {
		ItemViewHolder holder;

		// New rows get a holder stored in the view's tag and have their listeners attached once;
		// recycled rows reuse that holder.
		if (view == null) {
			view = views.inflater.inflate(R.layout.fbrowse_listview_item, null);
			holder = new ItemViewHolder(view, rowClickListener);
			holder.dateText.setOnClickListener(checkClickListener);
			holder.sizeText.setOnClickListener(checkClickListener);
			holder.menuButton.setOnClickListener(checkClickListener);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}

		// Check boxes appear for folders only when folders are selectable in multi-select, and for
		// files whenever files are selectable. INVISIBLE keeps the column's space so rows stay
		// aligned.
		boolean checked = (isFolder && settings.selectFolders && settings.multiSelect)
				|| (!isFolder && settings.selectFiles);
		if (checked) {
			holder.checkBox.setVisibility(View.VISIBLE);
			setCheckImage(holder.checkBox, entity);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		// This position tag is what getItemForView reads when the check box is tapped.
		holder.checkBox.setTag(position);

		return view;
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Object item = getItemForView(view);
			// A tap toggles membership. Before adding, a file that cannot be downloaded is refused
			// with a message when one is configured, and single-select drops earlier picks.
			if (selected.indexOf(item) == -1) {
				if (settings.unableCheckOnNoDownloadable != null
						&& item instanceof CloudFile) {
					if (!((CloudFile) item).canDownload()) {
						CloudUtils.showMessage(views.activity,
								settings.unableCheckOnNoDownloadable);
						return;
					}
				}
				if (!settings.multiSelect) {
					selected.clear();
				}
				selected.add(item);
				selectedCount++;
			} else {
				selected.remove(item);
				selectedCount--;
			}

			onSelectionChanged();
			// Multi-select redraws only the tapped image, which must be an ImageView;
			// single-select refreshes every row so the previous check mark clears.
			if (settings.multiSelect) {
				setCheckImage((ImageView) view, item);
			} else {
				notifyDataSetChanged();
			}
		}
	};

	protected void openFile(File file) {
		if (!FileOpener.open(views.activity, file)) {
			Notifier.show(views.activity, R.string.fbrowse_open_file_failed);
		}
	}

	protected Object getItemForView(View view) {
		// The view's tag must be an Integer row position.
		return getItem((Integer) view.getTag());
	}

	// #endregion rows

	// #region implement

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each refresh also updates the selection widget and the label that shows how many items
		// are selected.
		settings.selection.update();
		TextView labelFavorit = (TextView) views.activity
				.findViewById(R.id.fbrowse_textview_tasks);

		labelFavorit.setText(Integer.toString(selected.size()));
		onSelectionChanged();
	}

	protected void onSelectionChanged() {
	}

	// #endregion implement

	// #region private methods
	@SuppressWarnings("deprecation")
	private void setCheckImage(ImageView checkbox, Object entity) {
		if (selected.indexOf(entity) == -1) {
			checkbox.setImageResource(R.drawable.fbrowse_check_off);
		} else {
			checkbox.setImageResource(R.drawable.fbrowse_check_on);
		}
	}

	public void installItemClickListener() {
		if (itemClickListener == null) {
			itemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter is read from the tag at click time, so one listener serves
					// whichever adapter bound last.
					FileBrowserAdapter cloudAdapter = (FileBrowserAdapter) parent
							.getTag();
					Object item = cloudAdapter.getItem(position);
					cloudAdapter.onItemOpen(item);
				}
			};
			views.listView.setOnItemClickListener(itemClickListener);
		}
	}

	// #endregion private methods
}
