/*
 * Holder grouping a dialog's two buttons, its title view and its web view, all public and null
 * until assigned.
 */
package com.jalnetor.about;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

class DialogViews {

	public Button closeButton;

	public Button okButton;

	public TextView titleView;

	public WebView webView;

}
