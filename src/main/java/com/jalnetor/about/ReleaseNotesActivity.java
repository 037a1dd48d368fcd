/*
 * Shows an HTML page read from a raw resource whose id arrives as the "ResId" intent extra, which
 * start puts on the launching intent. onCreate sends any saved crash report, sets the theme and
 * layout, reads the id, records the current version as shown, and then loads the resource into the
 * web view. Any exception during this setup opens the error screen instead.
 */
package com.jalnetor.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.utils.ResourceUtils;
import com.jalnetor.errors.CrashReporter;
import com.jalnetor.errors.activity.ErrorActivity;

public class ReleaseNotesActivity extends MyActivity {

	private ResIdHolder extras = new ResIdHolder();
	private WebViewHolder viewHolder = new WebViewHolder();
	private HtmlHolder htmlHolder = new HtmlHolder();

	public static void start(Context context, int resId) {
		Intent intent = new Intent(context, ReleaseNotesActivity.class);
		intent.putExtra("ResId", resId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashReporter.sendSavedCrash(this);
		try {
			setTheme(R.style.Theme_AppCompat_Light);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.release_notes);
			readResId();

			// Runs before the page is read, so a later failure in reading or loading still counts
			// this version as shown.
			ReleaseVersionPrefs.markReleaseShown();

			viewHolder.webView = (WebView) findViewById(R.id.web_view);
			htmlHolder.html = ResourceUtils.readRawResource(this, extras.resId);
			viewHolder.webView.loadData(htmlHolder.html, "text/html", "utf-8");
		} catch (Exception e) {
			ErrorActivity.startWithException(this, e);
		}
	}

	private void readResId() {
		Intent intent = getIntent();
		// Falls back to -1 when the intent carries no "ResId" extra.
		extras.resId = intent.getIntExtra("ResId", -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
