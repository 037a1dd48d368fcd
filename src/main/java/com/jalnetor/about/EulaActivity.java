package com.jalnetor.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.utils.ResourceUtils;
import com.jalnetor.extras.ExtraKeys;

/**
 * Shows the end user licence agreement from a raw HTML resource. Accept records the agreement's
 * version and starts the app again; Decline closes the screen, so the app stays closed.
 */
public class EulaActivity extends MyActivity {

	private DialogViews views = new DialogViews();
	private int eulaVersion;

	/**
	 * Both ids travel as intent extras, and onCreate reads them back.
	 */
	public static void show(Context context, int eulaResId, int eulaVersion) {
		Intent intent = new Intent(context, EulaActivity.class);
		intent.putExtra(ExtraKeys.eulaResId, eulaResId);
		intent.putExtra(ExtraKeys.eulaVersion, eulaVersion);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);
		setTitle(R.string.end_user_license_agreement);
		// This is -1 when the extra is missing, and that value is what accept records.
		eulaVersion = getIntent().getIntExtra(ExtraKeys.eulaVersion, -1);

		views.titleView = (TextView) findViewById(R.id.eula_header);
		views.webView = (WebView) findViewById(R.id.eula);
		views.okButton = (Button) findViewById(R.id.accept);
		views.closeButton = (Button) findViewById(R.id.decline);

		String html = ResourceUtils.readRawResource(this, getIntent().getIntExtra(ExtraKeys.eulaResId, -1));
		views.webView.loadData(html, "text/html", "utf-8");

		views.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});
		views.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining records nothing, so the agreement stays unaccepted.
				finish();
			}
		});
	}

	final void accept() {
		// Recorded first, so it is stored before the app starts again.
		VersionChecker.markAccepted(eulaVersion);
		// The screen that asked for the agreement finished itself, so the app is started again.
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// Null when the package has no launcher activity; then the screen only closes.
		if (launch != null) {
			startActivity(launch);
		}
		finish();
	}
}
