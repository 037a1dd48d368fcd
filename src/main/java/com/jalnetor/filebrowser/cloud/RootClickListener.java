/*
 * Click handler shared by two root buttons; it returns the browser to the cloud list.
 */
package com.jalnetor.filebrowser.cloud;

import android.view.View;

import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;

// поддерживает 2 кнопки из 2-х layouts.
class RootClickListener implements View.OnClickListener {

	final CloudBrowserController controller;

	RootClickListener(CloudBrowserController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// It acts only when openCloudOnStart holds -2, the value FileBrowserParams uses when no
		// cloud was requested.
		if (FileBrowserAdapter.getSettings().openCloudOnStart == -2) {
			controller.switchToCloud(CloudBrowserController.ROOT_ID);
		}
	}

}
