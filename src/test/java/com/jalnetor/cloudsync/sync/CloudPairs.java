/*
 * Starts a CloudServer on a temporary folder and builds folder pairs on it: pair() adds a new
 * account, makes the remote folder through that provider's client, saves a ConfigRow with a new
 * temporary local folder and records the row and its folder name. remote() maps a pair back to the
 * server's disk through the account's provider and that recorded name, so tests can change the
 * cloud side directly, while local() resolves the device side. awaitSync polls SyncHistory until a
 * run newer than a given one has finished, and close() deletes the rows and accounts this instance
 * made, then stops the server.
 */
package com.jalnetor.cloudsync.sync;

import android.os.Looper;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.oauth.CloudTestSupport;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncRunTracker;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.stubs.cloud.CloudServer;

import org.robolectric.RuntimeEnvironment;
import org.scribe.model.Token;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Folder pairs of cloud accounts against the cloud stand-in: the account row, a remote folder
 * made through the app's own client, and a local folder, as the folder-pairs screen stores
 * them; removed again through the app's own calls.
 */
public class CloudPairs {
    /**
     * Provider ids as stored in OAuthRow.oauthProviderId; remote() turns any id other than DROPBOX
     * and BOX into "drive".
     */
    static final int DRIVE = 6, DROPBOX = 7, BOX = 8;

    final CloudServer server;
    final List<OAuthRow> accounts = new ArrayList<OAuthRow>();
    final List<ConfigRow> pairs = new ArrayList<ConfigRow>();

    CloudPairs() throws Exception {
        server = CloudServer.start(Files.createTempDirectory("clouds").toFile());
    }

    /**
     * Keyed by the pair's row id as it stands after saving; remote() needs the entry, so it only
     * works for pairs made by this instance.
     */
    final java.util.Map<Integer, String> folders = new java.util.HashMap<Integer, String>();

    ConfigRow pair(int provider, int syncMode, String folderName) throws Exception {
        // Each pair gets a new account, so no two pairs share one.
        OAuthRow account = CloudTestSupport.addAccount(server, provider);
        accounts.add(account);

        Token token = SyncUtils.toOAuthToken(account);
        ConfigRow row = new ConfigRow();
        if (provider == DROPBOX) {
            Dropbox.CreateFolderArg arg = new Dropbox.CreateFolderArg();
            arg.path = "/" + folderName;
            Dropbox.FolderMetadata folder = CloudProviders.dropbox.createFolder(token, arg);
            row.remoteId = folder.id;
            row.path_lower = folder.path_lower;
        } else if (provider == BOX) {
            // Box and Drive folders are made directly under the parent ids "0" and "root"; only
            // the Dropbox row also gets path_lower.
            row.remoteId = CloudProviders.box.createFolder(token, "0", folderName).id;
        } else {
            row.remoteId = CloudProviders.googleDrive.createFolder(token, "root", folderName).id;
        }
        row.accountId = account.id;
        row.syncMode = syncMode;
        // A new temporary directory per pair keeps the local sides apart.
        row.localPath = Files.createTempDirectory("local").toFile().getPath();
        SyncUtils.saveConfigRow(row);
        pairs.add(row);
        folders.put(row.id, folderName);
        return row;
    }

    File remote(ConfigRow pair, String path) {
        OAuthRow account = SyncUtils.getOAuthTable().findById(pair.accountId);
        String cloud = account.oauthProviderId == DROPBOX ? "dropbox" : account.oauthProviderId == BOX ? "box" : "drive";
        // path may hold slashes for files in subfolders.
        return new File(server.folder(cloud), folders.get(pair.id) + "/" + path);
    }

    static File local(ConfigRow pair, String path) {
        return new File(pair.localPath, path);
    }

    /**
     * Makes missing parent folders and replaces any existing content, written as UTF-8.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    static String read(File file) throws Exception {
        // Returns null for a missing path or a directory instead of throwing, so assertions can
        // compare it with the expected text.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * Waits until the sync queue is idle and returns the first run after before (the history also
     * takes the runs that the server's change reports and local changes start, which hold no
     * session).
     */
    public static SyncState awaitSync(SyncState before) throws Exception {
        // Polls every 20 ms for up to 60 seconds, then fails with an AssertionError.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<SyncState> history = SyncHistory.getAll();
            // Newer runs sit at lower indices; the scan goes from just before before's index down
            // to 0, so the oldest newer run that holds sessions is taken. With history [r5, r4,
            // before] it checks r4, then r5. If before is no longer in the history, nothing is
            // scanned and the wait ends in the AssertionError.
            for (int at = before == null ? history.size() : history.indexOf(before); at-- > 0; ) {
                if (!history.get(at).sessions.isEmpty()) {
                    // That run counts as done only with a lastSyncDate and no run in progress;
                    // otherwise break keeps the wait on this same run instead of a later one.
                    if (history.get(at).lastSyncDate != null && !SyncRunTracker.isRunning2()) {
                        return history.get(at);
                    }
                    break;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no sync finished");
    }

    /**
     * Matches a session to its pair by id, and fails with an AssertionError if the run has none
     * for the pair.
     */
    static SyncSession session(SyncState state, ConfigRow pair) {
        for (SyncSession session : state.sessions) {
            if (session.id == pair.id) {
                return session;
            }
        }
        throw new AssertionError("no session of pair " + pair.id);
    }

    /**
     * Deletes pairs before the accounts they point to and stops the server last.
     */
    void close() {
        for (ConfigRow pair : pairs) {
            SyncUtils.deleteConfigRow(pair);
        }
        for (OAuthRow account : accounts) {
            SyncUtils.getOAuthTable().delete(account);
        }
        server.stop();
    }
}
