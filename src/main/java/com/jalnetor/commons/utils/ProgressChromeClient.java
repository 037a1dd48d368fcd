/*
 * Mirrors WebView load progress, 0 to 100, into a ProgressBar and hides the bar with GONE at 100;
 * nothing here makes it visible again for a later load.
 */
package com.jalnetor.commons.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {

	private final ProgressBar progressBar;

	ProgressChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		progressBar.setProgress(newProgress);
		if (newProgress == 100)
			progressBar.setVisibility(View.GONE);
	}

}
