package com.jalnetor.cloudsync.sync;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.UiFinder;
import com.jalnetor.cloudsync.preferences.SettingsActivity;
import com.jalnetor.cloudsync.ordering.OrderingUtils;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Automatic sync: "Periodically, 5 minutes" chosen on the Settings screen sets a wake-up alarm, and
 * when it goes off while a network is up every folder pair is synchronized; what the server gets
 * after that comes down with no alarm, as the server reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLinuxFiles.class)
public class AutomaticSyncTest {
    private CloudPairs clouds;

    @After
    public void tearDown() {
        // Removes the pairs and accounts and stops the server even when the test fails.
        clouds.close();
    }

    @Test
    public void theAlarmSynchronizesThePairs() throws Exception {
        clouds = new CloudPairs();
        OrderingUtils.isOn();
        final ConfigRow pair = clouds.pair(CloudPairs.DROPBOX, 0, "Sync");
        CloudPairs.write(clouds.remote(pair, "news.txt"), "fetched by the alarm");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Spinner> choices = UiFinder.all(settings.getWindow().getDecorView(), Spinner.class);
        choices.get(0).setSelection(1); // Periodically
        choices.get(1).setSelection(0); // every 5 minutes
        Context context = RuntimeEnvironment.getApplication();
        // Reports a connectivity change; the alarm's sync runs only while a network is up.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // the settings' listeners set the alarm in the background
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Compared for exact equality below, so the emulated clock must not move while the loop
        // sleeps: now plus 300000 ms.
        long inFiveMinutes = SystemClock.elapsedRealtime() + 5 * 60000L;
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Up to 100 rounds of 50 ms; an alarm set for another time keeps the wait going.
        for (int i = 0; i < 100 && (alarm == null || alarm.triggerAtTime != inFiveMinutes); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            alarm = alarms.peekNextScheduledAlarm();
        }
        assertEquals(inFiveMinutes, alarm.triggerAtTime);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // Taken before firing, so awaitSync returns the run the alarm starts and not an earlier
        // one.
        SyncState before = SyncHistory.getLatest();
        // Fires the alarm's PendingIntent as the system would at trigger time.
        alarm.operation.send();
        SyncState state = CloudPairs.awaitSync(before);

        // Only one pair exists, so its session is the first.
        assertNull(state.sessions.get(0).error);
        assertEquals("fetched by the alarm", CloudPairs.read(CloudPairs.local(pair, "news.txt")));
        // the receiver's wake lock is let go once the alarm's handlers are done
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // a file that the server gets afterwards comes down by itself: the pair's long poll reports it
        CloudPairs.write(clouds.remote(pair, "later.txt"), "reported by the server");
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CloudPairs.local(pair, "later.txt").exists();
            }
        });
        assertEquals("reported by the server", CloudPairs.read(CloudPairs.local(pair, "later.txt")));

        // a file made on the device afterwards goes up by itself: the pair's folder watch reports it
        CloudPairs.write(CloudPairs.local(pair, "mine.txt"), "made on the device");
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clouds.remote(pair, "mine.txt").exists();
            }
        });
        assertEquals("made on the device", CloudPairs.read(clouds.remote(pair, "mine.txt")));
    }
}
