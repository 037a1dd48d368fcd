/*
 * Shows a captured error on a screen built in code and lets the user submit, copy or dismiss it.
 * The static launchers pack the error text (a stack trace when they are given an exception) and
 * optional details, protocol and domain into intent extras. onCreate reads these into ReportArgs,
 * turns them into a BugReport, builds the views and wires the buttons. Submit passes the report
 * text to ReportSender on a background runner and closes the screen at once, while Copy puts the
 * same text on the clipboard.
 */
package com.jalnetor.errors.activity;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.ClipboardUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.commons.utils.SdkVersion;
import com.jalnetor.commons.utils.ToastUtils;
import com.jalnetor.errors.BugReport;
import com.jalnetor.errors.CopyOptions;
import com.jalnetor.errors.sender.ReportSender;
import com.jalnetor.ui.LayoutBuilder;

public class ErrorActivity extends Activity {
	/**
	 * Assigned in onCreate; every button handler reads it, so handlers rely on onCreate having run
	 * first.
	 */
	private BugReport report;
	/**
	 * The initial instance is replaced by the holder that buildLayout returns.
	 */
	private ErrorViews views = new ErrorViews();
	private ReportArgs args = new ReportArgs();

	public ErrorActivity() {
	}

	/**
	 * Passes ready-made text, such as a saved crash report, with no details, protocol or domain,
	 * so those args read back as null.
	 */
	public static void startWithMessage(Context context, String error) {
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtra(ExtraKeys.errorKey, error);
		launch(context, intent);
	}

	public static void startWithDetails(Context context, String error, String details) {
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtra(ExtraKeys.errorKey, error);
		intent.putExtra(ExtraKeys.detailsKey, details);
		launch(context, intent);
	}

	public static void startWithException(Context context, Exception e) {
		// Passes null details, which come back from getStringExtra as null.
		startWithExceptionDetails(context, e, null);
	}

	public static void startWithExceptionDetails(Context context, Exception e, String details) {
		// Logs the exception through Track, then sends its stack trace string as the error text.
		Track.it(e);
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtra(ExtraKeys.errorKey, CommonUtils.getStackTraceString(e));
		intent.putExtra(ExtraKeys.detailsKey, details);
		launch(context, intent);
	}

	/**
	 * Starts from the caller's activity, so it skips launch and its new-task flag, and the
	 * caller's onActivityResult receives requestCode when this screen finishes.
	 */
	public static void startForResult(Activity context, Exception e, String details, int requestCode) {
		Track.it(e);
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtra(ExtraKeys.errorKey, CommonUtils.getStackTraceString(e));
		intent.putExtra(ExtraKeys.detailsKey, details);
		context.startActivityForResult(intent, requestCode);
	}

	public static void startWithProtocolDomain(Context context, Exception e, String protocol, String domain) {
		startWithReportFields(context, e, protocol, domain, null);
	}

	/**
	 * This is the only launcher that sets protocol and domain; all the others leave them null for
	 * createReport.
	 */
	public static void startWithReportFields(Context context, Exception e, String protocol, String domain, String details) {
		Track.it(e);
		Intent intent = new Intent(context, ErrorActivity.class);
		intent.putExtra(ExtraKeys.errorKey, CommonUtils.getStackTraceString(e));
		intent.putExtra(ExtraKeys.protocolKey, protocol);
		intent.putExtra(ExtraKeys.domainKey, domain);
		intent.putExtra(ExtraKeys.detailsKey, details);
		launch(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the theme is in place before any view is created.
		setTheme(android.R.style.Theme_Light);

		super.onCreate(savedInstanceState);
		// Order matters: args must be filled before buildReport reads them, and report must exist
		// before its display text is set below.
		readIntentExtras();
		report = buildReport();
		views = buildLayout();

		// Lets a long trace scroll inside the text view.
		views.errorView.setMovementMethod(ScrollingMovementMethod.getInstance());

		views.submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendReport();
			}
		});
		views.copyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showText(getReportText());
			}
		});
		views.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The version line comes from the SdkVersion singleton, not from the report.
		views.versionView.setText("Version: " + getSettings().version);
		views.errorView.setText(CopyOptions.toDisplayText(report));
	}

	/**
	 * Builds the view tree in code: a vertical root whose first child has weight 1 and holds the
	 * version line and the error text, then a footer with three buttons and a notice.
	 * setContentView installs the tree, and the returned holder keeps only the views that onCreate
	 * fills and wires.
	 */
	private ErrorViews buildLayout() {
		ErrorViews v = new ErrorViews();
		// Layout
		LayoutBuilder layout = LayoutBuilder.wrap(new LinearLayout(this)).orientation(LinearLayout.VERTICAL);
		LayoutBuilder flexLayout = LayoutBuilder.add(layout, new LinearLayout(this))
				.orientation(LinearLayout.VERTICAL)
				.width(FILL_PARENT)
				.height(WRAP_CONTENT)
				.weight(1);

		// Version text
		LayoutBuilder versionText = LayoutBuilder.add(flexLayout, new TextView(this));
		versionText.width(FILL_PARENT);
		versionText.height(WRAP_CONTENT);
		versionText.textColor(-13553359);
		v.versionView = (TextView) versionText.getView();

		// Scrollable Content
		LayoutBuilder scrollLayout = LayoutBuilder.add(flexLayout, new LinearLayout(this));
		scrollLayout.width(FILL_PARENT);
		scrollLayout.height(WRAP_CONTENT);
		scrollLayout.padding(Dimens.dpToPx(4));
		// Error text
		LayoutBuilder errorText = LayoutBuilder.add(scrollLayout, new TextView(this));
		errorText.width(FILL_PARENT);
		errorText.height(FILL_PARENT);
		errorText.padding(Dimens.dpToPx(6));
		errorText.verticalScrollBarEnabled(true);
		errorText.scrollbars(512);
		errorText.textSize(12);
		errorText.textColor(-13553359);
		v.errorView = (TextView) errorText.getView();
		// Footer
		LayoutBuilder footerLayout = LayoutBuilder.add(layout, new LinearLayout(this));
		footerLayout.orientation(LinearLayout.VERTICAL);
		footerLayout.width(FILL_PARENT);
		footerLayout.height(WRAP_CONTENT);
		footerLayout.topMargin(Dimens.dpToPx(2));
		footerLayout.backgroundColor(-3092272);
		// Buttons
		LayoutBuilder buttonsLayout = LayoutBuilder.add(footerLayout, new LinearLayout(this));
		buttonsLayout.width(FILL_PARENT);
		buttonsLayout.height(WRAP_CONTENT);
		buttonsLayout.orientation(LinearLayout.HORIZONTAL);
		LayoutBuilder submitButton = LayoutBuilder.add(buttonsLayout, new Button(this));
		submitButton.width(WRAP_CONTENT);
		submitButton.height(WRAP_CONTENT);
		submitButton.text("Submit Report");
		LayoutBuilder copyButton = LayoutBuilder.add(buttonsLayout, new Button(this));
		copyButton.width(WRAP_CONTENT);
		copyButton.height(WRAP_CONTENT);
		copyButton.text("Copy");
		LayoutBuilder cancelButton = LayoutBuilder.add(buttonsLayout, new Button(this));
		cancelButton.width(WRAP_CONTENT);
		cancelButton.height(WRAP_CONTENT);
		cancelButton.text("Cancel");
		// Views are cast back from their builders so onCreate can attach listeners without
		// searching the tree.
		v.submitButton = (Button) submitButton.getView();
		v.copyButton = (Button) copyButton.getView();
		v.cancelButton = (Button) cancelButton.getView();
		// Text
		LayoutBuilder messageText = LayoutBuilder.add(footerLayout, new TextView(this));
		messageText.text("No personal details will be sent, thanks for helping us continue to improve this product.");
		messageText.width(FILL_PARENT);
		messageText.height(WRAP_CONTENT);
		messageText.textSize(12);
		messageText.topPadding(Dimens.dpToPx(3));
		messageText.textColor(-13553359);
		setContentView(layout.getView());
		return v;
	}

	private static SdkVersion getSettings() {
		return SdkVersion.getInstance();
	}

	private BugReport buildReport() {
		// Any of the four args may be null when the launcher did not set that extra.
		return CopyOptions.createReport(args.protocol, args.domain, args.details, args.error);
	}

	private void readIntentExtras() {
		// A missing extra reads as null rather than failing.
		Intent intent = getIntent();
		args.protocol = intent.getStringExtra(ExtraKeys.protocolKey);
		args.domain = intent.getStringExtra(ExtraKeys.domainKey);
		args.details = intent.getStringExtra(ExtraKeys.detailsKey);
		args.error = intent.getStringExtra(ExtraKeys.errorKey);
	}

	protected String getReportText() {
		// If CopyOptions throws, the failure is only logged and the text falls back to what is
		// shown plus the uuid, e.g. shown "X" gives "X", a newline, "uuid: " and the uuid.
		try {
			return CopyOptions.toReportText(report);
		} catch (Exception e) {
			Track.it(e);
		}
		return views.errorView.getText().toString() + "\nuuid: " + report.uuid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void sendReport() {
		// The text is taken on the UI thread before the task is queued; the activity then finishes
		// without waiting, so a failed send never reaches the user.
		final String text = getReportText();
		BackgroundRunner.execute(getClass(), new Runnable() {
			public void run() {
				submitReport(text);
			}
		});

		finish();
	}

	protected void submitReport(String text) {
		// Runs on the background runner; any Exception is printed and dropped. The report's
		// package_version is sent along with the text.
		try {
			ReportSender sender = new ReportSender();
			sender.send(report.package_version, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showText(String text) {
		// Copies the text to the clipboard and confirms with a toast; nothing is displayed on
		// screen.
		ClipboardUtils.getManager(this).setText(text);
		ToastUtils.show("done");
	}

	private static void launch(Context context, Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the one sendSavedCrash
		// receives, start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
