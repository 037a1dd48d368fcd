/*
 * Keeps one pending crash report in a fixed file under the app's files directory. Writing replaces
 * any earlier report with a version line plus a stack trace, and sendSavedCrash later reads that
 * file, deletes it and opens ErrorActivity with its text.
 */
package com.jalnetor.errors;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.errors.activity.ErrorActivity;

import java.io.File;
import java.io.IOException;

public class CrashReporter {

	public static void sendSavedCrash(final Context context) {
		File file = crashFile(context);
		if (!file.exists())
			return;
		try {
			String message = FileUtils.readString(file);
			// Deleting before the activity opens means a saved crash is offered once; if reading
			// throws, the delete is skipped, the file stays, and the activity shows the
			// IOException instead.
			deleteFile(file);
			ErrorActivity.startWithMessage(context, message);
		} catch (IOException e) {
			ErrorActivity.startWithException(context, e);
		}
	}

	/**
	 * Saves a crash report to file for future sending
	 */
	public static void writeCrashReport(Thread t, Throwable e, String vs) throws IOException,
			PackageManager.NameNotFoundException {
		writeCrashReportFile(crashFile(CommonUtils.getContext()), t, e, vs);
	}

	/**
	 * Saves a crash report to specified file for future sending
	 */
	public static void writeCrashReportFile(File file, Thread t, Throwable e, String vs) throws IOException,
			PackageManager.NameNotFoundException {
		String report = buildReport(e, vs);
		// Any old report is removed first; the boolean result of the delete is ignored.
		deleteFile(file);
		FileUtils.writeString(report, file);
	}

	/**
	 * Get the crash report file
	 */
	private static File crashFile(final Context context) {
		File filesDir = context.getFilesDir();
		return new File(filesDir, "crash_report.txt");
	}

	/**
	 * Returns a crash report string for the supplied crash
	 */
	private static String buildReport(Throwable e, String vs) throws PackageManager.NameNotFoundException {
		String report = "";
		// Example: vs "1.2" gives "Crash Version: 1.2", a blank line, then the trace text.
		report += "Crash Version: " + vs;
		report += "\n\n";
		report += CommonUtils.getStackTraceString(e);
		return report;
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}
}
