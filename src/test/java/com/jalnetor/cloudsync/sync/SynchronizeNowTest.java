package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.cloudsync.activity.StartActivity;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Synchronize now (the start screen's item), with one folder pair per cloud: a local file goes up, a remote one comes down,
 * and the run's history and changes hold both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLinuxFiles.class)
public class SynchronizeNowTest {
    private CloudPairs clouds;

    @After
    public void tearDown() {
        clouds.close();
    }

    @Test
    public void eachCloudGetsTheDeviceFileAndGivesItsOwn() throws Exception {
        clouds = new CloudPairs();
        int[] providers = { CloudPairs.DROPBOX, CloudPairs.BOX, CloudPairs.DRIVE };
        ConfigRow[] pairs = new ConfigRow[3];
        // Each provider gets one mode-0 pair holding one file on each side.
        for (int i = 0; i < 3; i++) {
            pairs[i] = clouds.pair(providers[i], 0, "Sync");
            CloudPairs.write(CloudPairs.local(pairs[i], "up.txt"), "from the device " + i);
            CloudPairs.write(clouds.remote(pairs[i], "down.txt"), "from the cloud " + i);
        }

        // Box's and Drive's access tokens have run out: the sync refreshes them and goes on
        clouds.server.expire(clouds.accounts.get(1).token);
        // Both refreshes must succeed, because the counts below need all three pairs to finish.
        clouds.server.expire(clouds.accounts.get(2).token);
        StartActivity activity = AppStart.start();
        Thread.sleep(5); // the free period began when the screen showed its days
        // Read before the tap so that awaitSync waits for a run newer than this one.
        SyncState before = SyncHistory.getLatest();
        activity.onOptionsItemSelected(new RoboMenuItem(2)); // Synchronize
        SyncState state = CloudPairs.awaitSync(before);

        // One up.txt and one down.txt for each of the three pairs.
        assertEquals(3, state.uploadCount);
        assertEquals(3, state.downloadCount);
        for (int i = 0; i < 3; i++) {
            assertEquals("from the device " + i, CloudPairs.read(clouds.remote(pairs[i], "up.txt")));
            assertEquals("from the cloud " + i, CloudPairs.read(CloudPairs.local(pairs[i], "down.txt")));
            SyncSession session = CloudPairs.session(state, pairs[i]);
            assertNull(session.error);
            // Each session holds exactly one entry in each list: down.txt in copies and up.txt in
            // deletes.
            assertEquals(1, session.copies.size());
            assertEquals("down.txt", session.copies.get(0).file.getName());
            assertEquals(1, session.deletes.size());
            assertEquals("up.txt", session.deletes.get(0).file.getName());
        }
    }
}
