/*
 * Switches a text field between masked and plain display and wires this to a CheckBox.
 * createPasswordToggle applies the initial state and then returns a PasswordToggleListener.
 * bindPasswordCheckBox takes the checkbox's current state as that initial state and installs a
 * click listener that forwards later toggles.
 */
package com.jalnetor.commons.utils;

import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.activity.BooleanListener;

public class PasswordToggleUtils {
	public static BooleanListener createPasswordToggle(EditText editText, boolean clearOnFirstToggle, boolean checked) {
		if (checked) {
			showText(editText);
		} else {
			maskText(editText);
		}

		return new PasswordToggleListener(clearOnFirstToggle, editText);
	}

	public static void bindPasswordCheckBox(CheckBox checkBox, EditText editText, boolean clearOnFirstToggle) {
		BooleanListener listener = createPasswordToggle(editText, clearOnFirstToggle, checkBox.isChecked());
		checkBox.setOnClickListener(new PasswordCheckBoxListener(listener, checkBox));
	}

	public static void maskText(TextView editText) {
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public static void showText(TextView editText) {
		editText.setTransformationMethod(null);
	}

	private static void toggleMask(TextView editText) {
		// A null transformation method means the text is shown at the moment, so it gets masked;
		// otherwise it gets shown.
		if (editText.getTransformationMethod() == null) {
			maskText(editText);
		} else {
			showText(editText);
		}
	}
}
