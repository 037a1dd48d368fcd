package com.jalnetor.commons.diagnostic;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Track's sinks: logcat for every line, the log file of DiagnosticSettings for file tracks and the
 * reporter of ErrorSettings for screen tracks. The file and the reporter are created on first use,
 * as the application sets their providers after Track.init.
 */
public class DiagnosticOutput {
	/**
	 * SimpleDateFormat is not thread-safe; it is used only inside the synchronized toFile.
	 * Locale.US keeps the digits ASCII whatever the device locale.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	private LogFile logFile;
	private volatile ErrorReporter reporter;
	private final ThreadLocal<Boolean> reporting = new ThreadLocal<Boolean>();

	public void toLogcat(String tag, String message) {
		Log.d(tag, message);
	}

	public void toLogcat(Throwable ex) {
		Log.e(Track.STACK_TRACE, String.valueOf(ex), ex);
	}

	public synchronized void toFile(String tag, String message) {
		if (logFile == null) {
			// The line is dropped, and creating the file is tried again on the next call.
			if (DiagnosticSettings.logFileProvider == null) {
				return;
			}
			logFile = DiagnosticSettings.logFileProvider.createLogFile();
		}
		logFile.write(String.format("%s %s: %s", timeFormat.format(new Date()), tag, message));
	}

	public void toScreen(String tag, String message) {
		ErrorReporter r = getReporter();
		if (r != null) {
			try {
				// Marks this thread as reporting, so a Track call made by the reporter does not
				// reach it again.
				reporting.set(Boolean.TRUE);
				r.onLog(tag, message);
			} finally {
				// In finally, so a reporter that throws does not silence later reports on this
				// thread.
				reporting.set(null);
			}
		}
	}

	public void toScreen(Throwable ex) {
		ErrorReporter r = getReporter();
		if (r != null) {
			try {
				reporting.set(Boolean.TRUE);
				r.onError(ex);
			} finally {
				reporting.set(null);
			}
		}
	}

	/**
	 * Null while no factory is set, and inside a report (a reporter that traces must not loop).
	 * Made without a lock, as making it may go through the injector.
	 */
	private ErrorReporter getReporter() {
		// True only on a thread already inside onLog or onError.
		if (reporting.get() != null) {
			return null;
		}
		ErrorReporter r = reporter;
		// Stays null, and is asked for again on each call, until the factory is set.
		if (r == null && ErrorSettings.errorReporterFactory != null) {
			r = ErrorSettings.errorReporterFactory.create();
			reporter = r;
		}
		return r;
	}
}
