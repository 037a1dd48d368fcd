/*
 * Holder for the views that buildLayout creates and onCreate later wires and fills.
 */
package com.jalnetor.errors.activity;

import android.widget.Button;
import android.widget.TextView;

class ErrorViews {
	public TextView versionView;
	public TextView errorView;
	public Button submitButton;
	public Button copyButton;
	public Button cancelButton;
}
