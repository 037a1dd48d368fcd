/*
 * On each click, forwards the checkbox's checked state to a BooleanListener. A CheckBox has
 * already toggled by the time its click listener runs, so this is the new state.
 */
package com.jalnetor.commons.utils;

import android.view.View;
import android.widget.CheckBox;

import com.elmelia.activity.BooleanListener;

class PasswordCheckBoxListener implements View.OnClickListener {
	private final BooleanListener toggleListener;
	private final CheckBox checkBox;

	PasswordCheckBoxListener(BooleanListener toggleListener, CheckBox checkBox) {
		this.toggleListener = toggleListener;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		toggleListener.onChanged(checkBox.isChecked());
	}
}
