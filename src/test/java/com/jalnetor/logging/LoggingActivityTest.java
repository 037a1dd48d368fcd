/*
 * Runs the logging screens as a library caller would, with a plain Application and the services
 * from LibraryServices. In the first test, a banner added to a host layout opens LoggingActivity,
 * which lists the lines handed to its reader, turns logging on from its menu and lets a tags
 * dialog switch tags. The second test counts bytes through counting streams and reads the totals
 * back from the data-usage dialog.
 */
package com.jalnetor.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.jalnetor.R;
import com.jalnetor.commons.diagnostic.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// A library caller: a plain application that binds its own services (LibraryServices).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingActivityTest {
	// kept, as a caller must: the event hub holds its subscription weakly
	private LoggingSubscriber subscriber;

	/**
	 * Runs before each test, so every test starts from the same registered services, tag settings
	 * and subscriber.
	 */
	@Before
	public void setUp() {
		LibraryServices.register();
		// StackTrace is passed in the array, while Sync and Http are the tags the dialog offers.
		// The assertions below show that Sync is off until clicked and Http stays off.
		TrackSetup.init(new String[] { "StackTrace" }, "Sync", "Http");
		subscriber = new LoggingSubscriber();
	}

	@Test
	public void bannerOpensViewerThatListsLinesAndTurnsChosenTagsOn() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout container = new LinearLayout(host);
		// The notification is given this id, so the container it adds the banner to must carry it.
		container.setId(R.id.layout_main);
		host.setContentView(container);
		new LoggingNotification(host, R.id.layout_main);
		View banner = container.getChildAt(0);
		// The banner stays hidden until logging is turned on from the menu.
		assertEquals(View.GONE, banner.getVisibility());
		banner.performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(LoggingActivity.class.getName(), started.getComponent().getClassName());

		LoggingActivity viewer = Robolectric.buildActivity(LoggingActivity.class, started).setup().get();
		String line = "12-13 20:00:00.000 D/Sync    (  42): listing";
		viewer.reader.onLine(line);
		// The line reaches the list only after the main looper runs, hence the idle.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) viewer.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(line, ((TextView) row.findViewById(R.id.text)).getText().toString());

		shadowOf(viewer).clickMenuItem(LoggingActivity.MENU_ENABLED);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		shadowOf(viewer).clickMenuItem(LoggingActivity.MENU_TAGS);
		TagsDialog dialog = (TagsDialog) ShadowDialog.getLatestDialog();
		ListView tags = (ListView) dialog.findViewById(R.id.list);
		// Robolectric creates a ListView's rows only on request, so without this call
		// getChildAt(0) would have no row.
		shadowOf(tags).populateItems();
		CheckBox sync = (CheckBox) tags.getChildAt(0).findViewById(R.id.checkbox);
		assertEquals("Sync", sync.getText().toString());
		sync.performClick();
		dialog.findViewById(R.id.ok_button).performClick();

		assertTrue(Track.isEnabled("Sync"));
		assertFalse(Track.isEnabled("Http"));
		assertTrue(Track.isEnabled("StackTrace"));
	}

	@Test
	public void dataUsageShowsTheBytesCountedPerName() throws IOException {
		// The counters are reset so that counts from earlier tests do not add to the totals
		// checked here.
		DataUsageCounter.reset();
		InputStream in = new CountingInputStream("api", new ByteArrayInputStream(new byte[10]));
		byte[] buffer = new byte[4];
		// This reads all 10 bytes in chunks of at most 4, that is 4, 4 and 2, until read returns
		// -1.
		while (in.read(buffer) != -1) {
		}
		new CountingOutputStream("api", new ByteArrayOutputStream()).write(new byte[3]);

		LoggingActivity viewer = Robolectric.buildActivity(LoggingActivity.class).setup().get();
		shadowOf(viewer).clickMenuItem(LoggingActivity.MENU_DATA_USAGE);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Reads and writes for the same name are shown on one line, each ending in a newline.
		assertEquals("api: 10 bytes read, 3 bytes written\n", message);
	}
}
