/*
 * Manages the list-view adapters of a file browser and switches the ListView among them.
 * addBrowsers creates the local adapter and, unless settings disable clouds, puts a cloud-list
 * browser in front of it at index 0. switchToCloud picks or lazily creates the adapter for a cloud
 * id, installs it on the ListView, binds it and refreshes the options menu. currentIndex is shared
 * state that always points into browsers after a switch, so addBrowsers must run before
 * getCurrentBrowser.
 */
package com.jalnetor.filebrowser.cloud;

import static com.jalnetor.commons.utils.CommonUtils.asMutableList;
import static com.jalnetor.commons.utils.CommonUtils.findActivityView;
import static com.jalnetor.commons.utils.CommonUtils.newArrayList;
import static com.jalnetor.commons.utils.CommonUtils.toTypedArray;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.config.CloudsFactory;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.adapter.CloudListBrowser;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.adapter.FilterableAdapter;

import java.util.List;

public class CloudBrowserController {
	/**
	 * ROOT_ID equals the default of the open-cloud-on-start extra in FileBrowserParams, which
	 * RootClickListener checks.
	 */
	public static int ROOT_ID = -2;
	public static int DEFAULT_CLOUD_ID = -1;
	public static int LOCAL_CLOUD_ID = -3;

	private final MyActivity activity;
	private final ListView listView;
	/**
	 * Holds adapters in creation order; index 0 is the cloud-list root only when clouds are
	 * enabled.
	 */
	private final List<FileBrowserAdapter> browsers = newArrayList();
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * setupRootClicks attaches it.
	 */
	private View.OnClickListener rootClickListener = new RootClickListener(this);
	private int currentIndex;

	public CloudBrowserController(MyActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		setupRootClicks();
	}

	public void addBrowsers() {
		CloudFileHelper.registerClouds();
		CloudInfo cloud = CloudsFactory.getCloudInfo(DEFAULT_CLOUD_ID);
		FilterableAdapter adapter = new FilterableAdapter(activity, listView, cloud);
		browsers.add(adapter);
		if (FilterableAdapter.getSettings().disableClouds) {
			// With clouds disabled there is no root browser, so the local adapter is the first
			// entry.
			adapter.onSelectionChanged();
			switchToCloud(DEFAULT_CLOUD_ID);
		} else {
			CloudListBrowser browser = new CloudListBrowser(activity, listView, this);
			// Inserting at 0 shifts the local adapter to index 1 and leaves the root at 0, which
			// switchToCloud(ROOT_ID) needs.
			browsers.add(0, browser);
			currentIndex = 0;
			switchToCloud(ROOT_ID);
		}
	}

	private void setupRootClicks() {
		findActivityView(activity, R.id.fbrowse_select_root).setOnClickListener(rootClickListener);
		findActivityView(activity, R.id.fbrowse_textview_path_root).setOnClickListener(rootClickListener);
	}

	public FileBrowserAdapter getCurrentBrowser() {
		// Throws IndexOutOfBoundsException while browsers is empty, that is, before addBrowsers.
		return browsers.get(currentIndex);
	}

	public List<CloudInfo> getAllClouds() {
		return CloudsFactory.getAllCloudsInfo();
	}

	public boolean switchToCloud(int cloudId) {
		currentIndex = 0;

		FileBrowserAdapter browser;
		if (cloudId == ROOT_ID) {
			// Only index 0 can be the root; if it holds another adapter, nothing is switched and
			// currentIndex stays 0.
			browser = browsers.get(0);
			if (!(browser instanceof CloudListBrowser)) {
				return false;
			}
		} else {
			CloudInfo cloud = CloudsFactory.getCloudInfo(cloudId);
			browser = null;
			for (FileBrowserAdapter b : browsers) {
				if (b.getCloudId() == cloudId) {
					browser = b;
					break;
				}

				// currentIndex counts non-matching entries, so it ends at the match or at size().
				// For example, with [root, local], an unknown cloud leaves it at 2, the index of
				// the adapter appended below.
				currentIndex++;
			}
			if (browser == null) {
				browser = new CloudBrowserAdapter(activity, listView, cloud);
				browsers.add(browser);
			}
		}

		listView.setAdapter(browser);
		browser.bind();
		activity.supportInvalidateOptionsMenu();
		return true;
	}

	public void updateAll() {
		for (FileBrowserAdapter browser : browsers) {
			// Clears the account on every browser, not only the current one.
			browser.clearAccount();
			if (browser instanceof FilterableAdapter) {
				((FilterableAdapter) browser).installItemClickListener();
			}
		}
	}

	public String[] getSelectedPaths() {
		List<String> paths = newArrayList();
		// Collects selections from all browsers, skipping those that return null; with none
		// selected, the result is an empty array.
		for (FileBrowserAdapter browser : browsers) {
			String[] selectedPaths = browser.getSelectedPaths();
			if (selectedPaths != null) {
				paths.addAll(asMutableList(selectedPaths));
			}
		}
		return (String[]) toTypedArray(paths, String.class);
	}

	public MyActivity getActivity() {
		return activity;
	}

	public ListAdapter getListAdapter() {
		return listView.getAdapter();
	}

}
