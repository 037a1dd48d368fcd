/*
 * Follows a crash from start to end. The installed handler writes an uncaught exception from a
 * worker thread to crash_report.txt and passes it on to the previous default handler. The next
 * StartActivity deletes that file and opens ErrorActivity. On that screen, Copy puts the report on
 * the clipboard, and Submit Report sends the same text to a local report server and closes the
 * screen.
 */
package com.jalnetor.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.about.VersionChecker;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.errors.activity.ErrorActivity;
import com.jalnetor.stubs.reports.ReportServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void crashIsSavedOfferedAtTheNextStartCopiedAndSubmitted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the app's context is kept in a static, which outlives the app of an earlier test
		CommonUtils.setContext(app);
		final Throwable[] handedOn = new Throwable[1];
		// The default handler is saved so the finally block can restore it, so later tests in the
		// same JVM do not keep the capturing handler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn[0] = e;
			}
		});
		try {
			// The handler is installed after the capturing handler is set, so the capturing
			// handler is the one the test expects the exception to be passed on to.
			CrashHandler.install();
			Thread crashing = new Thread(new Runnable() {
				@Override
				public void run() {
					throw new IllegalStateException("disk on fire");
				}
			});
			crashing.start();
			// The join makes sure both handlers have run before the assertions read handedOn and
			// the saved file.
			crashing.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(handedOn[0] instanceof IllegalStateException);
		File saved = new File(app.getFilesDir(), "crash_report.txt");
		assertTrue(saved.exists());

		// the next start offers it once
		VersionChecker.markAccepted(1);
		StartActivity next = Robolectric.buildActivity(StartActivity.class).create().get();
		// The start screen takes the saved report, so the file is gone by the time the report is
		// offered, which means it is offered only once.
		assertFalse(saved.exists());
		Intent offered = shadowOf(next).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), offered.getComponent().getClassName());

		ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, offered).setup().get();
		View root = screen.findViewById(android.R.id.content);
		assertTrue(find(root, "Crash Version: ").getText().toString().contains("disk on fire"));
		find(root, "Copy").performClick();

		String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied.contains("IllegalStateException: disk on fire"));
		assertTrue(copied.contains("package_name: " + app.getPackageName()));
		assertEquals("done", ShadowToast.getTextOfLatestToast());

		// Submit Report sends the same text to the report server and closes the screen
		File reports = new File(app.getCacheDir(), "reports");
		ReportServer server = ReportServer.start(reports);
		try {
			find(root, "Submit Report").performClick();
			assertTrue(screen.isFinishing());
			final File received = new File(reports, "report-1.txt");
			// The upload happens off the test thread, so the test polls until the server has
			// written the first report.
			AppStart.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return received.exists();
				}
			});
			// The server's copy, decoded as UTF-8, must match the clipboard text exactly.
			assertEquals(copied, new String(Files.readAllBytes(received.toPath()), "UTF-8"));
		} finally {
			server.stop();
		}
	}

	/**
	 * A depth-first search that returns the first TextView whose text starts with textStart, or
	 * null if none does. Buttons are TextViews, so this also finds "Copy" and "Submit Report", and
	 * a missing label shows up as a NullPointerException at the call site.
	 */
	private static TextView find(View v, String textStart) {
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(textStart)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), textStart);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
