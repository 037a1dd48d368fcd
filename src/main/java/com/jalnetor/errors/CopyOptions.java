package com.jalnetor.errors;

import android.content.Context;
import android.os.Build;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.SdkVersion;
import com.jalnetor.errors.client.ClientId;

import java.util.Locale;

/**
 * Builds a bug report and the texts made from it: the short one the error screen shows and the
 * full one that is copied or submitted.
 */
public class CopyOptions {

	/**
	 * The error text goes into stack.
	 */
	public static BugReport createReport(String protocol, String domain, String details, String error) {
		BugReport report = new BugReport();
		report.protocol = protocol;
		report.domain = domain;
		report.details = details;
		report.stack = error;
		// Reports made here always carry the per-install id.
		fillReport(report, true);
		return report;
	}

	/**
	 * Fills the package and device fields; the per-install id only when withClientId is set.
	 */
	public static void fillReport(BugReport report, boolean withClientId) {
		Context context = CommonUtils.getContext();
		report.package_name = context.getPackageName();
		report.package_version = SdkVersion.getInstance().versionName;
		report.model = Build.MODEL;
		report.board = Build.BOARD;
		report.brand = Build.BRAND;
		// This is the default locale at report time, for example "en_US".
		report.locale = Locale.getDefault().toString();
		report.version_release = Build.VERSION.RELEASE;
		report.version_incremental = Build.VERSION.INCREMENTAL;
		// The SDK level is stored as text, for example "23".
		report.version_sdk = String.valueOf(Build.VERSION.SDK_INT);
		if (withClientId) {
			report.uuid = ClientId.getClientId();
		}
	}

	/**
	 * The details, if any, above the error itself.
	 */
	public static CharSequence toDisplayText(BugReport report) {
		StringBuilder text = new StringBuilder();
		if (report.details != null) {
			// A blank line separates the details from the error.
			text.append(report.details).append("\n\n");
		}
		if (report.stack != null) {
			text.append(report.stack);
		}
		// The result is empty when both fields are null.
		return text;
	}

	/**
	 * One "name: value" line per field that has a value, then the error.
	 */
	public static String toReportText(BugReport report) {
		StringBuilder text = new StringBuilder();
		line(text, "protocol", report.protocol);
		line(text, "domain", report.domain);
		line(text, "package_name", report.package_name);
		line(text, "package_version", report.package_version);
		line(text, "model", report.model);
		line(text, "board", report.board);
		line(text, "brand", report.brand);
		line(text, "locale", report.locale);
		line(text, "version_release", report.version_release);
		line(text, "version_incremental", report.version_incremental);
		line(text, "version_sdk", report.version_sdk);
		line(text, "uuid", report.uuid);
		line(text, "details", report.details);
		// After a blank line, the details appear again above the error, besides their own
		// "details:" line.
		text.append('\n').append(toDisplayText(report));
		return text.toString();
	}

	private static void line(StringBuilder text, String name, String value) {
		if (value != null) {
			// Null fields are skipped, but an empty string still gives a "name: " line.
			text.append(name).append(": ").append(value).append('\n');
		}
	}
}
