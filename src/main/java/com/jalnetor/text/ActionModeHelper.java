/*
 * Keeps a support action mode in step with a selection count. A nonzero count enters action mode
 * and zero leaves it, while a new count within the same mode only retitles the bar. Subclasses
 * fill the menu, handle item clicks and react when the mode ends.
 */
package com.jalnetor.text;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public abstract class ActionModeHelper {

	ActionBarActivity activity;
	ActionMode actionMode;
	SelectionMode mode;

	public ActionModeHelper(ActionBarActivity activity) {
		mode = SelectionMode.Normal;
		this.activity = activity;
	}

	public void select(int count) {
		SelectionMode newMode;
		if (count != 0)
			newMode = SelectionMode.Action;
		else
			newMode = SelectionMode.Normal;
		// The title is the count as text, so a count of 3 gives "3".
		final String title = count + "";
		if (newMode != mode)
			applyMode(newMode, title);
		else
			ActionModeUtils.setActionModeTitle(actionMode, title);
	}

	private void applyMode(SelectionMode newMode, final String title) {
		mode = newMode;
		if (newMode == SelectionMode.Action)
			ActionModeUtils.startActionMode(activity, new ActionMode.Callback() {

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					// Kept here because the mode returned when starting is discarded, and later
					// retitling and finish need this reference.
					actionMode = mode;
					mode.setTitle(title);

					self().onCreateMenu(menu);

					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					// A click that arrives while the activity is finishing is consumed without
					// reaching the subclass.
					if (activity.isFinishing())
						return true;

					return self().onMenuItemClicked(item);
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Resets the state when the system ends the mode, so the next nonzero count
					// starts a fresh action mode.
					ActionModeHelper.this.mode = SelectionMode.Normal;
					self().onActionFinished();
				}
			});
		else
			ActionModeUtils.finishActionMode(actionMode);
	}

	final ActionModeHelper self() {
		return this;
	}

	public void finish() {
		ActionModeUtils.finishActionMode(actionMode);
	}

	protected abstract void onCreateMenu(Menu menu);

	protected abstract boolean onMenuItemClicked(MenuItem menuItem);

	protected abstract void onActionFinished();

}
