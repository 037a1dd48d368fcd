package com.jalnetor.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.elmelia.eventing.EventBus2;
import com.jalnetor.cloudsync.dropboxtest.SyncEvent;
import com.jalnetor.cloudsync.logging.LogListener;
import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.FileLogFile;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.ioc.ServiceModule;
import com.jalnetor.commons.ioc.ServiceRegistry;
import com.jalnetor.commons.ioc.ServiceScope;
import com.jalnetor.commons.ioc.ServiceWrapper;
import com.jalnetor.commons.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
	/**
	 * Collects what the LogListener hears, as "tag message" or "error message".
	 */
	private final List<String> screen = new ArrayList<String>();

	/**
	 * Tracing as the started app joins it: the injector's work is in the rolling "log" file,
	 * file tracks go there, screen tracks and errors reach the LogListener the log screen
	 * subscribes on SyncEvent, other tags only logcat.
	 */
	@Test
	public void tracksReachTheLogFileAndTheScreen() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		EventBus2 owner = new EventBus2();
		ServiceLocator.get(SyncEvent.class).subscribe(owner, new LogListener() {
			@Override
			public void onError(Throwable th) {
				screen.add("error " + th.getMessage());
			}

			@Override
			public void onLog(String tag, String message) {
				screen.add(tag + " " + message);
			}
		});

		// The arguments are formatted in: "%s of %s" with 1 and 2 gives "1 of 2".
		Track.me("Warning", "%s of %s", 1, 2);
		Track.me("Other", "not in the file");
		// "%%" formats to a single "%", giving "shown 100%".
		Track.me("Screen", "shown %d%%", 100);
		Track.it(new IllegalStateException("boom"));
		// This message is not formatted, so "%s" stays literal. Of the two tags, only Warning is
		// written to the file.
		Track.it("as given %s", "Warning", "Database");

		String log = FileUtils.readString(new File(context.getFilesDir(), "log"));
		assertTrue(log, log.contains(" Ioc: created com.jalnetor.commons.events.EventHub\n"));
		assertTrue(log, log.contains(" Warning: 1 of 2\n"));
		assertTrue(log, log.contains("StackTrace: java.lang.IllegalStateException: boom"));
		assertTrue(log, log.contains("Warning: as given %s"));
		assertFalse(log, log.contains("Other:") || log.contains("Database:") || log.contains("Screen:"));
		// Order matters, and Warning tracks never reach the screen.
		assertEquals("[Screen shown 100%, error boom]", screen.toString());
		assertTrue(Track.isEnabled("Screen") && Track.isDisabled("Other"));
	}

	/**
	 * Lines written before the injector gives the files directory wait for it; the file rolls
	 * over into at most its count of files.
	 */
	@Test
	public void theLogFileWaitsForItsFolderThenRollsOver() throws Exception {
		ServiceLocator.register((ServiceWrapper) null);
		ServiceLocator.register((ServiceRegistry) null);
		// At most 100 bytes per file and 3 files: roll, roll.1 and roll.2.
		FileLogFile file = new FileLogFile("roll", 100, 3);
		file.write("line 00 ....................");
		final ServiceScope scope = new ServiceScope("Roll");
		// Binds the application as Context in the scope from the initializer, which gives the file
		// its folder.
		new ServiceModule(scope) {
			{
				bindInstance(Context.class, org.robolectric.RuntimeEnvironment.getApplication());
			}
		};
		File dir = TestInjector.start(scope).getFilesDir();
		for (int i = 1; i < 12; i++) {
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
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		Track.setFileTracks(new String[] { "OAuth" });
		Bundle extras = new Bundle();
		extras.putString("code", "abc");
		DebugDump.dumpBundle(extras, "OAuth");
		DebugDump.dumpBundle(extras, "Quiet");

		String log = FileUtils.readString(new File(context.getFilesDir(), "log"));
		assertTrue(log, log.contains("OAuth:   '-> Extras:") && log.contains("code: abc"));
		// Exactly one "Extras" means the dump under Quiet wrote nothing.
		assertEquals(1, log.split("Extras").length - 1);
		String json = DebugDump.objectToJsonString(new Report());
		assertTrue(json, json.contains("\"model\": \"phone\"") && json.contains("\"sdk\": 35"));
		assertFalse(json, json.contains("KIND"));
	}
}
