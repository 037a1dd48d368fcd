/*
 * Base class for the file browser's user-triggered operations, such as rename, remove, create
 * folder, information and refresh. start records the target object and the hosting activity, and
 * subclasses build on it to show dialogs or launch tasks. As a TaskCallback it receives finished
 * asynchronous tasks, shows any error, and otherwise hands the task to the onResult hook that
 * subclasses override. showToast and showConfirmDialog give subclasses the same toast placement
 * and the same themed OK/Cancel dialog.
 */
package com.jalnetor.filebrowser.operations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.utils.ThemeContexts;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.cloud.CloudUtils;
import com.jalnetor.filebrowser.tasks.AsyncOperation;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;
import com.jalnetor.filebrowser.utils.Strings;

public abstract class FileOperation implements TaskCallback {
	/**
	 * Set only by start; onTaskFinished dereferences it, so a subclass that sends tasks here must
	 * call super.start first.
	 */
	protected MyActivity activity;
	protected Object target;
	private final FileBrowserAdapter browser;

	public FileOperation(FileBrowserAdapter browser) {
		this.browser = browser;
	}

	/**
	 * Leaves browser null, so getBrowser returns null; only subclasses that never touch the
	 * browser should use this constructor.
	 */
	public FileOperation() {
		this.browser = null;
	}

	public FileBrowserAdapter getBrowser() {
		return browser;
	}

	public void start(Object target, MyActivity activity) {
		this.activity = activity;
		this.target = target;
	}

	protected void showToast(Context context, int text_id) {
		final Toast result = Toast.makeText(context, Strings.getString(text_id),
				Toast.LENGTH_SHORT);
		// Centres the toast horizontally, with a 100-pixel vertical offset.
		result.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
		result.show();
	}

	protected void showConfirmDialog(
			Context context,
			int confirm_message,
			DialogInterface.OnClickListener listener
	) {
		final Context contextForDialogs = ThemeContexts
				.wrapWithDialogTheme(context);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				contextForDialogs);
		builder.setMessage(Strings.getString(confirm_message));
		builder.setPositiveButton(Strings
				.getString(android.R.string.ok), listener);
		builder.setNegativeButton(Strings
				.getString(android.R.string.cancel), listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Errors are always shown, but a successful result is dropped when the activity has finished,
	 * so onResult never runs against a finished activity.
	 */
	@Override
	public void onTaskFinished(LoadResult result) {
		if (result.error == null) {
			if (activity.isFinished()) {
				return;
			} else {
				onResult(result.task);
			}
		} else {
			CloudUtils.showError(result.error, activity);
		}
	}

	/**
	 * Default is a no-op; subclasses that launch tasks override it to apply the result to the
	 * browser.
	 */
	protected void onResult(AsyncOperation task) {
	}
}
