/*
 * Deletes a local file or a cloud entry after the user confirms in a dialog. start records the
 * target, logs it and shows the confirmation; OK runs removeTarget, which branches on the target
 * type. A local file is deleted synchronously and the browser reloads. A cloud entry is deleted by
 * a RemoveTask whose completion reaches onResult through the inherited onTaskFinished, and
 * onResult drops the entry from the current listing without a reload. Both paths finish with the
 * same removed toast.
 */
package com.jalnetor.filebrowser.operations;

import android.content.DialogInterface;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.tasks.AsyncOperation;
import com.jalnetor.filebrowser.tasks.RemoveTask;
import com.jalnetor.filebrowser.utils.FileOps;
import com.jalnetor.filebrowser.FileBrowserLog;

import java.io.File;

public class RemoveOperation extends FileOperation implements TaskCallback {
	public RemoveOperation(FileBrowserAdapter browser) {
		super(browser);
	}

	@Override
	public void start(final Object target, final MyActivity activity) {
		super.start(target, activity);
		this.activity = activity;
		FileBrowserLog.log("Remove object: %s", this.target);

		showConfirmDialog(activity, R.string.fbrowse_do_you_want_remove, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Reads the target stored by super.start, which is the same object start
					// received.
					removeTarget(RemoveOperation.this.target, activity);
				}
			}
		});
	}

	private void showRemovedMessage(MyActivity activity) {
		showToast(activity, R.string.fbrowse_object_removed);
	}

	final void removeTarget(Object target, final MyActivity activity) {
		if (target instanceof File) {
			if (removeLocalFile((File) target, activity)) {
				getBrowser().reload();
				showRemovedMessage(activity);
			}
		} else if (target instanceof CloudEntry) {
			removeCloudEntry((CloudEntry) target, activity);
		} else {
			// Targets other than a File or CloudEntry are rejected with an exception carrying
			// their string form.
			throw new RuntimeException(target.toString());
		}
	}

	private void removeCloudEntry(CloudEntry entry, MyActivity activity) {
		// This operation serves as both the task's owner and its callback, so success ends in
		// onResult and errors are shown by the base class.
		new RemoveTask(entry, this, activity, this).execute();
	}

	private boolean removeLocalFile(File file, MyActivity activity) {
		try {
			// A false return from deleteFile skips the reload and toast without any error message;
			// only an exception produces the error toast.
			return FileOps.deleteFile(file);
		} catch (Exception e) {
			Track.it(e);
			showToast(activity, R.string.fbrowse_object_error_remove);
			return false;
		}
	}

	/**
	 * Relies on the browser's current item being the CloudDirectory that held the entry.
	 */
	protected void onResult(AsyncOperation task_) {
		final CloudEntry entry = ((RemoveTask) task_).getEntry();
		final CloudDirectory dir = (CloudDirectory) getBrowser().getCurrentItem();// kind
		// of
		// parent
		dir.contents.remove(entry);
		getBrowser().notifyDataSetChanged();
		showRemovedMessage(activity);
	}
}
