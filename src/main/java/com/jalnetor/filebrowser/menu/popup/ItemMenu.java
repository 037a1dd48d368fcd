package com.jalnetor.filebrowser.menu.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.operations.OperationFactory;

/**
 * A row's menu: the operations its storage allows on the row's item.
 */
public class ItemMenu {
	private final MyActivity activity;
	private final FileBrowserAdapter browser;
	/**
	 * The row's item is set before each show, so one menu serves every row.
	 */
	private Object item;

	public ItemMenu(MyActivity activity, FileBrowserAdapter browser) {
		this.activity = activity;
		this.browser = browser;
	}

	public void setItem(Object item) {
		this.item = item;
	}

	/** y and height give the row's place on the screen; the menu opens as a dialog over it. */
	public void show(int y, int height) {
		// A local list has no cloud storage and passes null.
		CloudStorage storage = browser instanceof CloudBrowserAdapter ? ((CloudBrowserAdapter) browser).getStorage() : null;
		final int[] operations = OperationFactory.getAvailableOperations(storage);
		String[] titles = new String[operations.length];
		for (int i = 0; i < operations.length; i++)
			titles[i] = OperationFactory.getTitleForType(operations[i]);
		// The item is captured now, so a later setItem does not change what the chosen operation
		// acts on.
		final Object target = item;
		new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OperationFactory.create(operations[which], browser).start(target, activity);
			}
		}).show();
	}
}
