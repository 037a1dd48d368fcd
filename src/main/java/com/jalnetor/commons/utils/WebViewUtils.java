/*
 * Configures WebView settings for caching, zoom, overview mode and network blocking, and loads
 * HTML with an optional progress bar; the settings methods do nothing when getSettings returns
 * null.
 */
package com.jalnetor.commons.utils;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.jalnetor.commons.diagnostic.Track;

public class WebViewUtils {

	/**
	 * Compared with Build.MODEL ignoring case; on these models enableZoom turns on zoom support
	 * but not the built-in controls.
	 */
	private static final String noZoomModelAdr = "ADR6300";
	private static final String noZoomModelXoom = "Xoom";

	public static void disableCache(WebView view) {
		WebSettings settings = view.getSettings();
		if (settings != null)
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	public static void enableZoom(WebView view, boolean hideZoomControls) {
		WebSettings settings = view.getSettings();
		if (settings != null) {
			settings.setSupportZoom(true);
			// built-in zoom controls are not enabled on these models
			if (Build.MODEL.equalsIgnoreCase(noZoomModelAdr) == false && Build.MODEL.equalsIgnoreCase(noZoomModelXoom) == false) {
				settings.setBuiltInZoomControls(true);
				// Hiding depends on the built-in controls being enabled, so it runs only inside
				// this branch.
				if (hideZoomControls)
					hideZoomControls(view, settings);
			}
		}

	}

	private static void hideZoomControls(WebView view, WebSettings settings) {
		// Below API 11 the controls are reached by reflection and their parent view is hidden; any
		// failure, such as a missing method or null controller, is passed to Track.it and the
		// method returns normally. From 11 on, setDisplayZoomControls hides the buttons while zoom
		// stays enabled.
		if (SdkVersion.getSdkVersion() < SdkVersion.SDK_HONEYCOMB) {
			try {
				ZoomButtonsController controller = (ZoomButtonsController) ReflectionUtils.invokeMethod(view, "getZoomButtonsController", new Object[0]);
				View v = controller.getZoomControls();
				v = (View) v.getParent();
				v.setVisibility(View.GONE);
			} catch (Exception e) {
				Track.it(e);
			}
		} else {
			settings.setDisplayZoomControls(false);
		}
	}

	public static void loadHtml(String html, WebView view, ProgressBar bar) {
		loadHtmlWithBase(null, html, view, bar);
	}

	/**
	 * A null base gives no base URL for relative links; the progress client replaces any
	 * WebChromeClient already set on the view.
	 */
	public static void loadHtmlWithBase(String base, String html, WebView view, ProgressBar bar) {
		String mimeType = "text/html";
		String encoding = "utf-8";
		if (bar != null)
			setProgressListener(view, bar);
		view.loadDataWithBaseURL(base, html, mimeType, encoding, null);
	}

	public static void setProgressListener(final WebView view, final ProgressBar bar) {
		ProgressChromeClient client = new ProgressChromeClient(bar);
		view.setWebChromeClient(client);
	}

	public static void enableOverview(WebView view) {
		WebSettings settings = view.getSettings();
		if (settings != null) {
			// Together these zoom out so that a page's wide layout fits the screen width.
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
		}
	}

	public static void disableOverview(WebView view) {
		WebSettings settings = view.getSettings();
		if (settings != null) {
			settings.setLoadWithOverviewMode(false);
			settings.setUseWideViewPort(false);
		}
	}

	public static void setBlockNetwork(WebView view, boolean value) {
		WebSettings settings = view.getSettings();
		if (settings == null)
			return;
		settings.setBlockNetworkImage(value);
		settings.setBlockNetworkLoads(value);
	}

}
