/*
 * Mutable holder for one WebView reference, null until assigned.
 */
package com.jalnetor.about;

import android.webkit.WebView;

class WebViewHolder {
	public WebView webView;
}
