/*
 * Thin wrappers over the support action-mode calls. Finishing and retitling do nothing when given
 * a null mode, as happens before any mode has been created.
 */
package com.jalnetor.text;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;

public class ActionModeUtils {

	public static void startActionMode(ActionBarActivity activity, ActionMode.Callback callback) {
		activity.startSupportActionMode(callback);
	}

	public static void finishActionMode(ActionMode actionMode) {
		if (actionMode != null)
			actionMode.finish();
	}

	public static void setActionModeTitle(ActionMode actionMode, String title) {
		if (actionMode != null)
			actionMode.setTitle(title);
	}

}
