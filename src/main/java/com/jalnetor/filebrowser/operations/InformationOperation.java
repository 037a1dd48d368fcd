/*
 * Shows a dialog of details about a local file or folder, gathered in the background by an
 * InformationTask. start launches the task with this operation as its callback and skips
 * super.start, so the base fields stay unset and the activity is kept in hostActivity instead. The
 * overridden onTaskFinished inflates the dialog and fills a vertical layout with title/value rows
 * built by addRow and addCell. The rows are name, then file and subfolder counts for directories
 * only, then size and modified date, and the dialog is widened to full width before it is shown.
 */
package com.jalnetor.filebrowser.operations;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.utils.ThemeContexts;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.cloud.CloudUtils;
import com.jalnetor.filebrowser.format.Formatters;
import com.jalnetor.filebrowser.tasks.InformationTask;
import com.jalnetor.filebrowser.tasks.results.InformationResult;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;
import com.jalnetor.filebrowser.utils.DensityUtils;
import com.jalnetor.filebrowser.utils.Strings;
import com.jalnetor.filebrowser.FileBrowserLog;

import java.io.File;

public class InformationOperation extends FileOperation implements TaskCallback {
	private File file;
	private View dialogView;
	private MyActivity hostActivity;
	/**
	 * 30 density-independent units, converted to pixels once per instance; used as the outer left
	 * and right margin of each row.
	 */
	private int padding = DensityUtils.toPixels(30);

	@Override
	public void start(Object target, MyActivity activity) {
		hostActivity = activity;
		file = (File) target;
		FileBrowserLog.log("Get information about %s", file.getName());
		new InformationTask(file, this, activity, this).execute();
	}

	/**
	 * Each row is a horizontal LinearLayout, the default orientation, holding the title cell
	 * followed by the value cell.
	 */
	private void addRow(ViewGroup parent, String title, String value) {
		final ViewGroup.LayoutParams lp;
		final LinearLayout layoutRow = new LinearLayout(hostActivity);
		lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRow.setLayoutParams(lp);
		addCell(layoutRow, title, false);
		addCell(layoutRow, value, true);
		parent.addView(layoutRow);
	}

	private void addCell(ViewGroup parent, String text, boolean isRightAligned) {
		final TextView txt = new TextView(hostActivity);
		// Long names or values wrap to at most two lines.
		txt.setMaxLines(2);
		final LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title cell gets the left margin and the value cell the right margin, so the padding
		// sits only on the outer edges of the row.
		if (isRightAligned) {
			lp.setMargins(0, 0, padding, 0);
		} else {
			lp.setMargins(padding, 0, 0, 0);
		}
		txt.setLayoutParams(lp);
		txt.setText(text);
		parent.addView(txt);
	}

	/**
	 * Overrides the base handler, whose activity start leaves unset: an error is shown on
	 * hostActivity, and otherwise the dialog is built straight from the result.
	 */
	@Override
	public void onTaskFinished(LoadResult task_) {
		if (task_.error != null) {
			CloudUtils.showError(task_.error, hostActivity);
			return;
		}
		final Context contextForDialogs = ThemeContexts
				.wrapWithDialogTheme(hostActivity);
		final LayoutInflater inflater = LayoutInflater
				.from(contextForDialogs);
		dialogView = inflater.inflate(R.layout.fbrowse_information, null);

		final Builder builder = new Builder(contextForDialogs);
		// A null listener means OK just dismisses the dialog.
		builder.setPositiveButton(Strings
				.getString(android.R.string.ok), null);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();

		final InformationResult task = (InformationResult) task_;
		final LinearLayout parent;
		parent = (LinearLayout) dialogView
				.findViewById(R.id.fbrowse_layout_information);
		addRow(parent, Strings.getString(R.string.fbrowse_name), task.name);
		// Directory status is read from the File when the dialog is built, not from the result.
		if (file.isDirectory()) {
			addRow(parent, Strings.getString(R.string.fbrowse_number_files),
					Long.toString(task.fileCount));
			addRow(parent, Strings.getString(R.string.fbrowse_subfolders),
					Long.toString(task.folderCount));
		}
		addRow(parent, Strings.getString(R.string.fbrowse_size),
				Formatters.size.format(task.size));
		addRow(parent, Strings.getString(R.string.fbrowse_modified_date),
				task.modified);

		// Setting MATCH_PARENT on the window attributes widens the dialog to the screen width.
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		dialog.show();
	}
}
