/*
 * Shows or masks an EditText's text on each toggle: true shows it and false masks it. With
 * clearOnFirstToggle the field is emptied on the first call only, which cleared tracks. The
 * selection is saved before the switch and restored after it, and then the field takes focus.
 */
package com.jalnetor.commons.utils;

import android.widget.EditText;

import com.elmelia.activity.BooleanListener;

class PasswordToggleListener implements BooleanListener {
	private final boolean clearOnFirstToggle;
	private final EditText editText;
	boolean cleared;

	PasswordToggleListener(boolean clearOnFirstToggle, EditText editText) {
		this.clearOnFirstToggle = clearOnFirstToggle;
		this.editText = editText;
		cleared = false;
	}

	@Override
	public void onChanged(boolean value) {
		if (clearOnFirstToggle && !cleared) {
			cleared = true;
			editText.setText("");
		}

		int selectionStart = editText.getSelectionStart();
		int selectionEnd = editText.getSelectionEnd();

		if (value) {
			PasswordToggleUtils.showText(editText);
		} else {
			PasswordToggleUtils.maskText(editText);
		}

		editText.setSelection(selectionStart, selectionEnd);
		editText.requestFocus();
	}
}
