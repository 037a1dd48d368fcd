/*
 * Holder grouping three button references and one web view for a release-notes screen.
 */
package com.jalnetor.about;

import android.webkit.WebView;
import android.widget.Button;

class ReleaseNotesViews {
	public Button okButton;
	public Button closeButton;
	public Button moreButton;
	public WebView webView;
}
