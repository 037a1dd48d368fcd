/*
 * Reloads the browser's listing at once, ignoring the target and activity and never calling
 * super.start.
 */
package com.jalnetor.filebrowser.operations;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;

public class RefreshOperation extends FileOperation {
	public RefreshOperation(FileBrowserAdapter browser) {
		super(browser);
	}

	@Override
	public void start(Object target, MyActivity activity) {
		getBrowser().reload();
	}
}
