package com.jalnetor.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.DiagnosticOutput;
import com.jalnetor.commons.diagnostic.DiagnosticSettings;
import com.jalnetor.commons.diagnostic.ErrorReporter;
import com.jalnetor.commons.diagnostic.ErrorReporterFactory;
import com.jalnetor.commons.diagnostic.ErrorSettings;
import com.jalnetor.commons.diagnostic.FileLogFile;
import com.jalnetor.commons.diagnostic.LogFile;
import com.jalnetor.commons.diagnostic.LogFileProvider;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.ioc.ServiceModule;
import com.jalnetor.commons.ioc.ServiceScope;
import com.jalnetor.commons.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
	private final List<String> screen = new ArrayList<String>();

	@After
	public void tearDown() {
		DiagnosticSettings.logFileProvider = null;
		ErrorSettings.errorReporterFactory = null;
		ServiceLocator.register((com.jalnetor.commons.ioc.ServiceWrapper) null);
		ServiceLocator.register((com.jalnetor.commons.ioc.ServiceRegistry) null);
	}

	/**
	 * Start-up as MyApplication does it: tracing starts before the injector, so early lines wait
	 * for the files directory; file tracks reach the rolling "log" file, screen tracks the
	 * reporter the application sets once the injector is up, other tags only logcat.
	 */
	@Test
	public void tracksReachTheLogFileAndTheScreen() throws Exception {
		ServiceLocator.register((com.jalnetor.commons.ioc.ServiceWrapper) null);
		ServiceLocator.register((com.jalnetor.commons.ioc.ServiceRegistry) null);
		DiagnosticSettings.logFileProvider = new LogFileProvider() {
			@Override
			public LogFile createLogFile() {
				return new FileLogFile("log", 200 * 1024, 5);
			}
		};
		Track.init(new DiagnosticOutput(), new String[] { "StackTrace", "Info" });
		Track.me("Info", "before the injector");

		final ServiceScope scope = new ServiceScope("Track");
		new ServiceModule(scope) {
			{
				bindInstance(Context.class, org.robolectric.RuntimeEnvironment.getApplication());
			}
		};
		Context context = TestInjector.start(scope);
		ErrorSettings.errorReporterFactory = new ErrorReporterFactory() {
			@Override
			public ErrorReporter create() {
				return new ErrorReporter() {
					@Override
					public void onError(Throwable ex) {
						screen.add("error " + ex.getMessage());
					}

					@Override
					public void onLog(String tag, String message) {
						screen.add(tag + " " + message);
						Track.me("Screen", "traced while reporting");
					}
				};
			}
		};
		Track.enableScreenTracks(new String[] { "StackTrace", "Screen" });

		Track.me("Info", "%s of %s", 1, 2);
		Track.me("Other", "not in the file");
		Track.me("Screen", "shown %d%%", 100);
		Track.it(new IllegalStateException("boom"));
		Track.it("as given %s", "Info", "Database");

		String log = FileUtils.readString(new File(context.getFilesDir(), "log"));
		String[] lines = log.split("\n");
		assertTrue(lines[0], lines[0].endsWith(" Info: before the injector"));
		assertTrue(lines[1], lines[1].endsWith(" Info: 1 of 2"));
		assertTrue(log, log.contains("StackTrace: java.lang.IllegalStateException: boom"));
		assertTrue(log, log.contains("Info: as given %s"));
		assertFalse(log, log.contains("Other") || log.contains("Database") || log.contains("shown"));
		assertEquals("[Screen shown 100%, error boom]", screen.toString());
		assertTrue(Track.isEnabled("Screen") && Track.isDisabled("Other"));
	}

	@Test
	public void theLogFileRollsOverAndKeepsAtMostItsCount() throws Exception {
		final ServiceScope scope = new ServiceScope("Roll");
		new ServiceModule(scope) {
			{
				bindInstance(Context.class, org.robolectric.RuntimeEnvironment.getApplication());
			}
		};
		File dir = TestInjector.start(scope).getFilesDir();
		FileLogFile file = new FileLogFile("roll", 100, 3);
		for (int i = 0; i < 12; i++) {
			file.write(String.format("line %02d ....................", i));
		}
		assertTrue(new File(dir, "roll.1").exists() && new File(dir, "roll.2").exists());
		assertFalse(new File(dir, "roll.3").exists());
		assertTrue(new File(dir, "roll").length() <= 100);
		assertTrue(FileUtils.readString(new File(dir, "roll")).contains("line 11"));
		String oldest = FileUtils.readString(new File(dir, "roll.2"));
		assertTrue(oldest, oldest.startsWith("line 03") && !oldest.contains("line 02"));
	}

	public static class Report {
		public String model = "phone";
		public int sdk = 35;
		public static final String KIND = "report";
	}

	/**
	 * Debug dumps: a bundle dumped under an enabled tag lands in the log file with each extra;
	 * under a disabled tag nothing is built; objects dump their public, non-final fields as JSON.
	 */
	@Test
	public void debugDumpsGoThroughTheTrack() throws Exception {
		final ServiceScope scope = new ServiceScope("Dump");
		new ServiceModule(scope) {
			{
				bindInstance(Context.class, org.robolectric.RuntimeEnvironment.getApplication());
			}
		};
		Context context = TestInjector.start(scope);
		DiagnosticSettings.logFileProvider = new LogFileProvider() {
			@Override
			public LogFile createLogFile() {
				return new FileLogFile("dump", 200 * 1024, 5);
			}
		};
		Track.init(new DiagnosticOutput(), new String[] { "OAuth" });
		Bundle extras = new Bundle();
		extras.putString("code", "abc");
		DebugDump.dumpBundle(extras, "OAuth");
		DebugDump.dumpBundle(extras, "Quiet");

		String log = FileUtils.readString(new File(context.getFilesDir(), "dump"));
		assertTrue(log, log.contains("'-> Extras:") && log.contains("code: abc"));
		assertEquals(1, log.split("Extras").length - 1);
		String json = DebugDump.objectToJsonString(new Report());
		assertTrue(json, json.contains("\"model\": \"phone\"") && json.contains("\"sdk\": 35"));
		assertFalse(json, json.contains("KIND"));
	}
}
