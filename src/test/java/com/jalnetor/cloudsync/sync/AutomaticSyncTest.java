package com.jalnetor.cloudsync.sync;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.dropboxtest.ConnectionManagementCache;
import com.jalnetor.cloudsync.dropboxtest.ConnectionModes;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.ordering.OrderingUtils;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Automatic sync: with the connection settings on "Periodically" a wake-up alarm is set, and when
 * it goes off while a network is up every folder pair is synchronized.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLinuxFiles.class)
public class AutomaticSyncTest {
    private CloudPairs clouds;

    @After
    public void tearDown() {
        clouds.close();
    }

    @Test
    public void theAlarmSynchronizesThePairs() throws Exception {
        clouds = new CloudPairs();
        OrderingUtils.isOn();
        ConfigRow pair = clouds.pair(CloudPairs.DROPBOX, 0, "Sync");
        CloudPairs.write(clouds.remote(pair, "news.txt"), "fetched by the alarm");

        ConnectionManagementCache settings = SyncUtils.getPreferencesTable();
        ConnectionManagementRow row = settings.findByAccountId(0);
        row.sleepMode = ConnectionModes.MODE_PERIODICALLY;
        row.connectionModeOnWifi = ConnectionModes.MODE_PERIODICALLY;
        row.connectionModeOn3G = ConnectionModes.MODE_PERIODICALLY;
        row.checkMailInterval = 5;
        settings.save(row);
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        SyncState before = SyncHistory.getLatest();
        alarm.operation.send();
        SyncState state = CloudPairs.awaitSync(before);

        assertNull(state.sessions.get(0).error);
        assertEquals("fetched by the alarm", CloudPairs.read(CloudPairs.local(pair, "news.txt")));
    }
}
