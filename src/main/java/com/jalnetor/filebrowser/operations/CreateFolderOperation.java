/*
 * Creates a folder, named by the user in an input dialog, inside either a local directory or a
 * cloud directory. start stores the target and activity through the base class and shows the
 * dialog; pressing OK runs createFolder, which branches on the target's runtime type. A local
 * folder is made synchronously with FileOps, and the browser then reloads. A cloud folder is made
 * by a CreateFolderTask whose completion returns through the inherited onTaskFinished to onResult,
 * which inserts the new entry at the top of the current listing without a reload. Both success
 * paths show the same confirmation message.
 */
package com.jalnetor.filebrowser.operations;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.ThemeContexts;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.tasks.AsyncOperation;
import com.jalnetor.filebrowser.tasks.CreateFolderTask;
import com.jalnetor.filebrowser.utils.FileOps;
import com.jalnetor.filebrowser.utils.Notifier;
import com.jalnetor.filebrowser.utils.Strings;

import java.io.File;

public class CreateFolderOperation extends FileOperation {
	/**
	 * Inflated afresh by each showInputDialog call; getInputName reads the typed name from it, so
	 * it must not be null before OK is pressed.
	 */
	private View dialogView;

	public CreateFolderOperation(FileBrowserAdapter browser) {
		super(browser);
	}

	@Override
	public void start(Object target, MyActivity activity) {
		super.start(target, activity);
		showInputDialog(activity);
	}

	/**
	 * Runs only from the dialog's OK button, after start has set target and activity; the name is
	 * passed on unchecked, so an empty name reaches FileOps or the task as is.
	 */
	final void createFolder() {
		final String name = getInputName();
		if (target instanceof File) {
			if (createLocalFolder((File) target, name)) {
				getBrowser().reload();
				onFolderCreated(activity);
			}
		} else if (target instanceof CloudDirectory) {
			createCloudFolder((CloudDirectory) target, name);
		} else {
			// Any target other than a File or CloudDirectory is rejected with an exception naming
			// its class.
			throw new RuntimeException(target.getClass().getSimpleName());
		}
	}

	private void createCloudFolder(CloudDirectory dir, String name) {
		// This operation is passed both as the task's owner and as its TaskCallback, so completion
		// arrives at onTaskFinished and then at onResult.
		new CreateFolderTask(dir, name, this, activity, this).execute();
	}

	private boolean createLocalFolder(File dir, String name) {
		try {
			// A thrown exception is logged and reported here; a plain false return skips both the
			// reload and the success message without any error message.
			return FileOps.createFolder(new File(dir, name));
		} catch (Exception e) {
			Track.it(e);
			Notifier.showMessage(activity, R.string.fbrowse_create_folder_error);
			return false;
		}
	}

	private void onFolderCreated(final MyActivity activity) {
		Notifier.showMessage(this.activity, R.string.fbrowse_create_folder_ok);
	}

	private String getInputName() {
		return ((EditText) dialogView.findViewById(R.id.fbrowse_rename))
				.getText().toString();
	}

	private void showInputDialog(Context context) {
		final Context contextForDialogs = ThemeContexts
				.wrapWithDialogTheme(context);
		final LayoutInflater inflater = LayoutInflater
				.from(contextForDialogs);
		dialogView = inflater.inflate(R.layout.fbrowse_rename, null);

		final Builder builder = new AlertDialog.Builder(contextForDialogs);
		builder.setPositiveButton(Strings
				.getString(android.R.string.ok), okCancelListener);
		builder.setNegativeButton(Strings
				.getString(android.R.string.cancel), okCancelListener);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shared by both dialog buttons; only the positive button acts, and cancel just lets the
	 * dialog close.
	 */
	private OnClickListener okCancelListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				createFolder();
			}
		}
	};

	/**
	 * Relies on the browser's current item still being the CloudDirectory the folder was created
	 * in, because the created entry is added to that directory's contents.
	 */
	protected void onResult(AsyncOperation task_) {
		final CloudDirectory dir = (CloudDirectory) getBrowser().getCurrentItem(); // kind
		// of
		// parent
		final CloudDirectory created_folder = ((CreateFolderTask) task_)
				.getCreatedDirectory();
		// Index 0 puts the new folder first in the list; notifyDataSetChanged then redraws it
		// without fetching the listing again.
		dir.contents.add(0, created_folder);
		getBrowser().notifyDataSetChanged();
		onFolderCreated(activity);
	}
}
