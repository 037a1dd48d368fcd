package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.dropboxtest.IdGenerator;
import com.jalnetor.cloudsync.dropboxtest.SyncManager;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.ordering.OrderingUtils;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The rules the engine applies between the two sides of a pair, over two runs: deletions,
 * a file changed on both sides, and the upload-only, upload-then-delete, download-only and
 * download-then-delete modes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLinuxFiles.class)
public class SyncRulesTest {
    private CloudPairs clouds;

    @After
    public void tearDown() {
        clouds.close();
    }

    /**
     * Runs every pair once and returns the new run's state. It fails if any listed pair's session
     * ended with an error. The latest state is read before syncAll so that the wait can tell the
     * new run from the old one.
     */
    private static SyncState sync(ConfigRow... pairs) throws Exception {
        SyncState before = SyncHistory.getLatest();
        SyncManager.getInstance().syncAll();
        SyncState state = CloudPairs.awaitSync(before);
        for (ConfigRow pair : pairs) {
            assertNull(CloudPairs.session(state, pair).error);
        }
        return state;
    }

    @Test
    public void deletionsConflictsAndModes() throws Exception {
        clouds = new CloudPairs();
        OrderingUtils.isOn();
        Thread.sleep(5);
        SyncUtils.setIdGenerator(new IdGenerator());

        // The second argument picks the mode the folder names give: 0 two-way, 1 upload only, 2
        // upload then delete, 4 download only, 5 download then delete.
        final ConfigRow twoWay = clouds.pair(CloudPairs.DROPBOX, 0, "TwoWay");
        CloudPairs.write(clouds.remote(twoWay, "same.txt"), "one");
        CloudPairs.write(clouds.remote(twoWay, "edited.txt"), "two");
        CloudPairs.write(clouds.remote(twoWay, "notes.txt"), "first");
        // This file is only on the device, so the first run uploads it. Deleting it before the
        // second run must then delete it on the server.
        CloudPairs.write(CloudPairs.local(twoWay, "gone.txt"), "three");
        final ConfigRow uploadOnly = clouds.pair(CloudPairs.DROPBOX, 1, "UploadOnly");
        CloudPairs.write(CloudPairs.local(uploadOnly, "a.txt"), "kept");
        CloudPairs.write(CloudPairs.local(uploadOnly, "c.txt"), "first");
        // This file is only on the server. An upload-only pair must leave it there and never fetch
        // it.
        CloudPairs.write(clouds.remote(uploadOnly, "b.txt"), "not fetched");
        ConfigRow outbox = clouds.pair(CloudPairs.BOX, 2, "Outbox");
        CloudPairs.write(CloudPairs.local(outbox, "sent.txt"), "sent");
        ConfigRow downloadOnly = clouds.pair(CloudPairs.DRIVE, 4, "DownloadOnly");
        CloudPairs.write(CloudPairs.local(downloadOnly, "local.txt"), "stays here");
        CloudPairs.write(clouds.remote(downloadOnly, "r.txt"), "comes down");
        ConfigRow inbox = clouds.pair(CloudPairs.DROPBOX, 5, "Inbox");
        CloudPairs.write(clouds.remote(inbox, "mail.txt"), "taken");
        final ConfigRow boxTwoWay = clouds.pair(CloudPairs.BOX, 0, "BoxTwoWay");
        CloudPairs.write(clouds.remote(boxTwoWay, "changed.txt"), "first");
        CloudPairs.write(clouds.remote(boxTwoWay, "removed.txt"), "first");
        final ConfigRow boxUploadOnly = clouds.pair(CloudPairs.BOX, 1, "BoxUploadOnly");
        CloudPairs.write(CloudPairs.local(boxUploadOnly, "kept.txt"), "first");
        ConfigRow[] pairs = { twoWay, uploadOnly, outbox, downloadOnly, inbox, boxTwoWay, boxUploadOnly };
        sync(pairs);

        // upload only: up, and nothing down
        assertEquals("kept", CloudPairs.read(clouds.remote(uploadOnly, "a.txt")));
        assertFalse(CloudPairs.local(uploadOnly, "b.txt").exists());
        // upload then delete: the device copy goes once the server has it
        assertEquals("sent", CloudPairs.read(clouds.remote(outbox, "sent.txt")));
        assertFalse(CloudPairs.local(outbox, "sent.txt").exists());
        // download only: down, and nothing up
        assertEquals("comes down", CloudPairs.read(CloudPairs.local(downloadOnly, "r.txt")));
        assertFalse(clouds.remote(downloadOnly, "local.txt").exists());
        // download then delete: the server copy goes once the device has it
        assertEquals("taken", CloudPairs.read(CloudPairs.local(inbox, "mail.txt")));
        assertFalse(clouds.remote(inbox, "mail.txt").exists());

        // Read before the changes, so the sums below take in every run after it, including the one
        // the server's change report starts.
        SyncState before = SyncHistory.getLatest();
        // made on the sync queue, so that each session sees all of these changes or none: the
        // server's change report starts a session of its own beside the user's
        final CountDownLatch changed = new CountDownLatch(1);
        SyncUtils.mainThreadRunner.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    clouds.remote(twoWay, "same.txt").delete();
                    clouds.remote(twoWay, "edited.txt").delete();
                    CloudPairs.write(CloudPairs.local(twoWay, "edited.txt"), "two, edited");
                    CloudPairs.local(twoWay, "gone.txt").delete();
                    CloudPairs.write(clouds.remote(twoWay, "notes.txt"), "server version");
                    CloudPairs.write(CloudPairs.local(twoWay, "notes.txt"), "device version");
                    CloudPairs.local(uploadOnly, "a.txt").delete();
                    CloudPairs.write(CloudPairs.local(uploadOnly, "c.txt"), "rewritten");
                    CloudPairs.write(clouds.remote(boxTwoWay, "changed.txt"), "changed on the server");
                    clouds.remote(boxTwoWay, "removed.txt").delete();
                    clouds.remote(boxUploadOnly, "kept.txt").delete();
                    CloudPairs.write(CloudPairs.local(boxUploadOnly, "kept.txt"), "edited");
                } catch (Exception e) {
                    // run() cannot throw checked exceptions, so a failure is rethrown unchecked.
                    throw new RuntimeException(e);
                } finally {
                    // Counted down in finally so that the await below returns even when a change
                    // throws.
                    changed.countDown();
                }
            }
        });
        changed.await();
        sync(pairs);

        // an unchanged copy goes with the remote file; an edited one stays and goes up again
        assertFalse(CloudPairs.local(twoWay, "same.txt").exists());
        assertEquals("two, edited", CloudPairs.read(clouds.remote(twoWay, "edited.txt")));
        // a file deleted on the device is deleted on the server, except in upload only
        assertFalse(clouds.remote(twoWay, "gone.txt").exists());
        assertEquals("kept", CloudPairs.read(clouds.remote(uploadOnly, "a.txt")));
        // a device file rewritten after its upload goes up again
        assertEquals("rewritten", CloudPairs.read(clouds.remote(uploadOnly, "c.txt")));
        // a file that the server lost goes up again when the device's copy changes
        assertEquals("edited", CloudPairs.read(clouds.remote(boxUploadOnly, "kept.txt")));
        // a file changed on both sides: the session pushes the device's changes first, so the
        // device's version overwrites the server's
        assertEquals("device version", CloudPairs.read(clouds.remote(twoWay, "notes.txt")));
        assertEquals("device version", CloudPairs.read(CloudPairs.local(twoWay, "notes.txt")));
        // Box reports what changed on the server since the last run
        assertEquals("changed on the server", CloudPairs.read(CloudPairs.local(boxTwoWay, "changed.txt")));
        assertFalse(CloudPairs.local(boxTwoWay, "removed.txt").exists());
        // a deletion on either side counts as a deletion, in whichever run took the changes (the
        // server's change report starts one of its own)
        int deletions = 0, conflicts = 0;
        // getAll lists newest first, so the runs after before are the ones ahead of it.
        for (SyncState run : SyncHistory.getAll().subList(0, SyncHistory.getAll().indexOf(before))) {
            deletions += run.deleteCount;
            conflicts += run.conflictCount;
        }
        // Worked count: same.txt goes off the device, gone.txt off the server and removed.txt off
        // the device. a.txt is kept in upload only, edited.txt and kept.txt go up again, and
        // sent.txt and mail.txt went in the first run.
        assertEquals(3, deletions);
        // notes.txt, changed on both sides, is settled by the device's push and counts as no
        // conflict.
        assertEquals(0, conflicts);
    }
}
