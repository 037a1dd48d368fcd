/*
 * Renames a local file or folder through a dialog pre-filled with its current name. start keeps
 * the File and the activity in its own fields and skips super.start, so the base activity stays
 * null and this class never relies on it. On OK, rename calls buildNewFile, which rejects a blank
 * name or a name already present in the same parent and shows a toast for each. A valid name goes
 * to FileOps.renameFile, and success reloads the browser. Any failure or exception ends in the
 * same error toast.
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
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.ThemeContexts;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.utils.FileOps;
import com.jalnetor.filebrowser.utils.Strings;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.filebrowser.FileBrowserLog;

import java.io.File;

public class RenameOperation extends FileOperation {
	private File fileToRename;
	private View dialogView;
	/**
	 * Used for toasts in place of the base activity, which start leaves unset.
	 */
	private MyActivity hostActivity;

	public RenameOperation(FileBrowserAdapter browser) {
		super(browser);
	}

	@Override
	public void start(Object target, MyActivity activity) {
		hostActivity = activity;
		// Target must be a File; any other type fails here with a ClassCastException.
		fileToRename = (File) target;
		FileBrowserLog.log("Rename %s", ((File) target).getName());
		showRenameDialog(activity);
	}

	/**
	 * Returns null after a toast when the name is null or empty, or when a file of that name
	 * already exists in the parent. Example: renaming report.txt in a folder that already holds
	 * notes.txt to notes.txt shows the already present toast and returns null.
	 */
	private File buildNewFile() {
		final File parent = fileToRename.getParentFile();
		final String name = ((EditText) dialogView.findViewById(R.id.fbrowse_rename)).getText().toString();
		if (StringUtils.isNullOrEmpty(name))
			showToast(hostActivity, R.string.fbrowse_name_can_not_blank);
		else {
			final File result = new File(parent, name);
			FileBrowserLog.log("Parent: %s. Name: %s. File: %s", parent, name, result);
			// Leaving the pre-filled name unchanged also matches an existing file, the original
			// itself, so it is reported as already present.
			if (result.exists())
				showToast(hostActivity, R.string.fbrowse_already_present);
			else
				return result;
		}
		return null;
	}

	final void rename() {
		final File newFile = buildNewFile();
		if (newFile != null) {
			try {
				// Only the new name is passed, so the rename stays in the same parent directory.
				if (FileOps.renameFile(fileToRename, newFile.getName())) {
					showToast(hostActivity, R.string.fbrowse_rename_ok);
					getBrowser().reload();
					return;
				}
			} catch (Exception e) {
				Track.it(e);
			}
			// Reached both when renameFile returns false and when it throws.
			showToast(hostActivity, R.string.fbrowse_rename_error);
		}
	}

	private void showRenameDialog(Context context) {
		final Context contextForDialogs = ThemeContexts.wrapWithDialogTheme(context);
		final LayoutInflater inflater = LayoutInflater
				.from(contextForDialogs);
		dialogView = inflater.inflate(R.layout.fbrowse_rename, null);

		final Builder builder = new AlertDialog.Builder(contextForDialogs);
		builder.setPositiveButton(Strings.getString(android.R.string.ok), okCancelListener);
		builder.setNegativeButton(Strings.getString(android.R.string.cancel), okCancelListener);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		((EditText) dialogView.findViewById(R.id.fbrowse_rename))
				.setText(((File) fileToRename).getName());
		dialog.show();
	}

	/**
	 * Shared by OK and Cancel; only the positive button triggers the rename.
	 */
	private OnClickListener okCancelListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				rename();
			}
		}
	};
}
