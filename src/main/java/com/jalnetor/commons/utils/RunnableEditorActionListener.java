/*
 * Runs the stored action when the editor reports the Done action and returns true to consume it.
 * Any other action id returns false, leaving the event to default handling.
 */
package com.jalnetor.commons.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RunnableEditorActionListener implements TextView.OnEditorActionListener {

	private final Runnable runnable;

	RunnableEditorActionListener(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			runnable.run();
			return true;
		}

		return false;
	}

}
