/*
 * Lists the registered storages and hands a tapped one to controller.switchToCloud by its cloud
 * id. Count and rows are read from controller.getAllClouds() on every call, so a
 * notifyDataSetChanged from bind or reload shows whatever is registered at that moment. The list
 * has no folder, selection or account, so those members return null or false, or do nothing.
 */
package com.jalnetor.filebrowser.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.filebrowser.cloud.CloudBrowserController;

/**
 * The first list: every registered storage, the device's own first. A tap opens that storage.
 */
public class CloudListBrowser extends FileBrowserAdapter {
	private final CloudBrowserController controller;

	public CloudListBrowser(MyActivity activity, ListView listView, CloudBrowserController controller) {
		super(activity, listView, null);
		this.controller = controller;
	}

	@Override
	public void bind() {
		super.bind();
		// The list is always shown here, never the sign-in panel, and the title is emptied because
		// no path applies.
		views.setSignedIn(true);
		views.titleText.setText(null);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return controller.getAllClouds().size();
	}

	@Override
	public Object getItem(int position) {
		return controller.getAllClouds().get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = views.inflater.inflate(R.layout.fbrowse_submenu_cloud_item, parent, false);
		((TextView) convertView.findViewById(R.id.fbrowse_submenu_item_text)).setText(((CloudInfo) getItem(position)).cloudName);
		return convertView;
	}

	@Override
	protected void onItemOpen(Object item) {
		controller.switchToCloud(((CloudInfo) item).cloudId);
	}

	@Override
	public void reload() {
		notifyDataSetChanged();
	}

	@Override
	public Object getCurrentItem() {
		return null;
	}

	@Override
	public void selectFiles(int action) {
	}

	@Override
	public String[] getSelectedPaths() {
		return null;
	}

	@Override
	public void clearAccount() {
	}

	@Override
	public boolean canNavigateUp() {
		return false;
	}
}
