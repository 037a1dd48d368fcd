/*
 * Puts a crash-saving step in front of the existing default uncaught-exception handler; install()
 * creates the instance, and its constructor captures the previous handler before it is replaced.
 */
package com.jalnetor.errors;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.SdkVersion;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static void install() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	public CrashHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			SdkVersion s = getState();
			CrashReporter.writeCrashReport(t, e, s.version);
		} catch (Exception e1) {
			Track.it(e1);
		}
		// Runs even if saving threw an Exception, so the earlier handler still receives the crash.
		defaultHandler.uncaughtException(t, e);
	}

	private static SdkVersion getState() {
		return SdkVersion.getInstance();
	}
}
