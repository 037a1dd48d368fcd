/*
 * Builds the options menu once, then on each prepare shows only the items that fit the current
 * browser. A chosen item becomes a call on that browser, an operation from OperationFactory, or a
 * result for the LoginListener. The casts in handleItemSelected rely on prepare: sign-out is
 * visible only for a signed-in cloud adapter, and the storage switches only for the local adapter.
 */
package com.jalnetor.filebrowser.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.jalnetor.R;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.adapter.CloudListBrowser;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.adapter.FilterableAdapter;
import com.jalnetor.filebrowser.cloud.CloudBrowserController;
import com.jalnetor.filebrowser.dialog.SelectExternalStorageDialog;
import com.jalnetor.filebrowser.entity.FileBrowserParams;
import com.jalnetor.filebrowser.login.listeners.LoginListener;
import com.jalnetor.filebrowser.operations.OperationFactory;
import com.jalnetor.filebrowser.preference.BrowserPreferences;
import com.jalnetor.filebrowser.utils.Strings;

import android.os.Environment;

/**
 * The options menu: finish with the selection or without, select or clear files, create a folder,
 * refresh, sign out of a cloud, and switch the local list between the SD card and the device.
 */
public class MenuHandler {
	private final CloudBrowserController controller;
	private final LoginListener listener;

	public MenuHandler(CloudBrowserController controller, LoginListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	public void createOptionsMenu(Menu menu) {
		FileBrowserParams settings = FileBrowserAdapter.getSettings();
		// The host's okButtonText replaces the default label when it is set.
		String done = settings.okButtonText == null ? Strings.get(R.string.fbrowse_action_done) : settings.okButtonText;
		menu.add(0, R.id.fbrowse_action_done, 0, done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, R.id.fbrowse_action_discard, 0, android.R.string.cancel);
		menu.add(0, R.id.fbrowse_select_all, 0, R.string.fbrowse_show_file_select_all_in_folder);
		menu.add(0, R.id.fbrowse_select_clear_in_folder, 0, R.string.fbrowse_show_file_select_clear_all_in_folder);
		menu.add(0, R.id.fbrowse_select_clear_all, 0, R.string.fbrowse_show_file_select_clear_all);
		menu.add(0, R.id.fbrowse_oper_create_folder, 0, R.string.fbrowse_oper_create_folder);
		menu.add(0, R.id.fbrowse_oper_refresh, 0, R.string.fbrowse_oper_refresh);
		menu.add(0, R.id.fbrowse_logout, 0, R.string.fbrowse_button_logout);
		menu.add(0, R.id.fbrowse_open_sdcard, 0, R.string.fbrowse_open_sdcard);
		menu.add(0, R.id.fbrowse_open_internal_memory, 0, R.string.fbrowse_open_internal_memory);
	}

	public void prepareOptionsMenu(Menu menu) {
		FileBrowserAdapter current = controller.getCurrentBrowser();
		FileBrowserParams settings = FileBrowserAdapter.getSettings();
		boolean local = current instanceof FilterableAdapter;
		boolean signedIn = current instanceof CloudBrowserAdapter && ((CloudBrowserAdapter) current).isLoggedIn();
		boolean browsing = local || signedIn;
		// Bulk selection needs a browsable list, with both selectFiles and multiSelect set in the
		// settings.
		boolean selectFiles = browsing && settings.selectFiles && settings.multiSelect;
		menu.findItem(R.id.fbrowse_select_all).setVisible(selectFiles);
		menu.findItem(R.id.fbrowse_select_clear_in_folder).setVisible(selectFiles);
		menu.findItem(R.id.fbrowse_select_clear_all).setVisible(selectFiles);
		menu.findItem(R.id.fbrowse_oper_create_folder).setVisible(browsing);
		menu.findItem(R.id.fbrowse_oper_refresh).setVisible(browsing);
		menu.findItem(R.id.fbrowse_logout).setVisible(signedIn);
		menu.findItem(R.id.fbrowse_open_sdcard).setVisible(local);
		menu.findItem(R.id.fbrowse_open_internal_memory).setVisible(local);
		// On the list of clouds, done appears only with multi-select; for every other browser it
		// is always shown.
		menu.findItem(R.id.fbrowse_action_done).setVisible(!(current instanceof CloudListBrowser) || settings.multiSelect);
	}

	public void handleItemSelected(MenuItem item) {
		FileBrowserAdapter current = controller.getCurrentBrowser();
		int id = item.getItemId();
		if (id == R.id.fbrowse_action_done) {
			// 1 for done and 0 for cancel go to the listener; the int it returns is ignored here.
			listener.onLoginResult(1);
		} else if (id == R.id.fbrowse_action_discard) {
			listener.onLoginResult(0);
		} else if (id == R.id.fbrowse_select_all) {
			// The codes match FilterableAdapter.selectFiles: 1 selects the files of this folder, 2
			// clears them, and 3 clears the whole selection.
			current.selectFiles(1);
		} else if (id == R.id.fbrowse_select_clear_in_folder) {
			current.selectFiles(2);
		} else if (id == R.id.fbrowse_select_clear_all) {
			current.selectFiles(3);
		} else if (id == R.id.fbrowse_oper_create_folder) {
			// The new folder is created in the browser's current item; refresh needs no target.
			OperationFactory.create(OperationFactory.OP_CREATE_FOLDER, current).start(current.getCurrentItem(),
					controller.getActivity());
		} else if (id == R.id.fbrowse_oper_refresh) {
			OperationFactory.create(OperationFactory.OP_REFRESH, current).start(null, controller.getActivity());
		} else if (id == R.id.fbrowse_logout) {
			((CloudBrowserAdapter) current).signOut();
			// Invalidating the menu lets prepare hide the cloud items once the account is signed
			// out.
			controller.getActivity().supportInvalidateOptionsMenu();
		} else if (id == R.id.fbrowse_open_sdcard) {
			String path = BrowserPreferences.getInstance().getExternalStoragePath();
			// With no stored SD card path, the user picks the storage in a dialog; otherwise the
			// local list is confined to that path at once.
			if (path == null) {
				new SelectExternalStorageDialog(current).show(controller.getActivity().getSupportFragmentManager(), "sd");
			} else {
				((FilterableAdapter) current).setFilter(path);
			}
		} else if (id == R.id.fbrowse_open_internal_memory) {
			((FilterableAdapter) current).setFilter(Environment.getExternalStorageDirectory().getPath());
		}
	}
}
