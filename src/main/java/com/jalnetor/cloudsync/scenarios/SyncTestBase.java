/*
 * Base for sync scenario tests, parameterized by the provider's item type. Subclasses supply the
 * account and a transform from written content to its expected stored form, and they set up the
 * storages and the FolderSync engine. A test saves a ConfigRow that points the local TestDirectory
 * at the storage root and runs a real sync through SyncUtils' storage info. It then replays a
 * SyncVisitor against the engine's local and remote sides and calls engine.sync to check the
 * outcome. syncAndExpect chains these steps, and isRetryable decides whether they get a second
 * attempt.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.dropboxtest.Describable;
import com.jalnetor.cloudsync.dropboxtest.IdGenerator;
import com.jalnetor.cloudsync.exceptions.ExpectationFailedException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.commons.diagnostic.StackTrace;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;

import org.scribe.model.Token;

import java.io.File;
import java.io.IOException;

public abstract class SyncTestBase<TItem> {

    protected FolderSync engine;
    protected TestStorage<TItem> storage;
    protected TestStorage<TItem> secondaryStorage;
    protected TestStorage<TItem> tertiaryStorage;
    protected String contentV1 = "Content v1";
    protected String contentV2 = "Content v2";
    protected String contentV3 = "Content v3";
    protected String contentV4 = "Content v4";
    protected String contentV5 = "Content v5";
    protected String contentV6 = "Content v6";
    protected String contentV7 = "Content v7";
    protected String contentV8 = "Content v8";
    protected String contentV9 = "Content v9";
    /**
     * These initializers run while the base class is constructed, so transform is called before
     * any subclass field initializer or constructor body has run.
     */
    protected String expectedV1 = transform(contentV1);
    protected String expectedV2 = transform(contentV2);
    protected String expectedV3 = transform(contentV3);
    protected String expectedV4 = transform(contentV4);
    protected String expectedV5 = transform(contentV5);
    protected String expectedV6 = transform(contentV6);
    protected String expectedV7 = transform(contentV7);
    protected String expectedV8 = transform(contentV8);
    protected String expectedV9 = transform(contentV9);
    /**
     * Every instance uses the app's cloud-sync-tests/01 folder, so instances share the same local
     * files.
     */
    protected TestDirectory localDir = new TestDirectory("01");

    protected abstract OAuthRow getAccount();

    protected abstract String transform(String content);

    /**
     * Logs the caller's location, then resets the id generator when it is an IdGenerator; other
     * Describable implementations are left as they are.
     */
    protected void logScreen() {
        Track.me("Screen", StackTrace.getCallerLocation());
        resetStorage();
    }

    public void resetStorage() {
        Describable idGenerator = SyncUtils.getIdGenerator();
        if (idGenerator instanceof IdGenerator) {
            IdGenerator generator = (IdGenerator) idGenerator;
            generator.reset();
        }
    }

    protected Token createToken() {
        return SyncUtils.toOAuthToken(getAccount());
    }

    protected ConfigRow saveConfig(int syncMode) {
        ConfigRow row = buildConfigRow(syncMode);
        SyncUtils.saveConfigRow(row);
        return row;
    }

    /**
     * The row is flagged as a test and ties the account, the local directory and the remote root
     * id together under the given sync mode.
     */
    protected ConfigRow buildConfigRow(int syncMode) {
        ConfigRow row = new ConfigRow();
        row.test = true;
        row.accountId = getAccount().id;
        row.localPath = localDir.getDir().getPath();
        row.remoteId = storage.getRootId();
        row.syncMode = syncMode;
        return row;
    }

    protected void syncRow(Token accessToken, ConfigRow row) throws Exception, IOException {
        File localRoot = CommonUtils.fileOrNull(row.localPath);
        syncFile(row, localRoot);
    }

    public void syncFile(ConfigRow row, File localRoot) throws Exception, IOException {
        // Each sync gets a new session keyed by the row id, with history state labelled "Real
        // tests".
        SyncSession session = new SyncSession(row.id, SyncHistory.createState("Real tests"));
        SyncUtils.getStorageInfo().sync(session, row, localRoot);
    }

    /**
     * Passes only when runSync throws ExpectationFailedException; a clean run fails, and any other
     * exception propagates.
     */
    protected void expectFailure(SyncVisitor visitor) throws Exception {
        try {
            runSync(visitor);
        } catch (ExpectationFailedException e) {
            return;
        }
        throw new ExpectationFailedException();
    }

    protected void runSync(SyncVisitor visitor) throws Exception {
        // The engine is stopped before the visitor fills its local store, its remote side and a
        // combined list, and engine.sync runs only after all three visits.
        engine.stop();
        visitor.visit(engine.store);
        visitor.visit(engine.remote);
        // Entries added to this list are mirrored into both store and remote, so the visitor can
        // declare a file present on both sides with one call.
        EntryList snapshotUploader = new EntryList() {
            @Override
            public void addEntry(String path, String hash, RevisionTracker tracker) {
                engine.store.addEntry(path, hash, tracker);
                engine.remote.addEntry(path, hash, tracker);
            }
        };
        visitor.visit(snapshotUploader);
        engine.sync();
    }

    protected void checkSyncMode(int expectedSyncMode) {
        // Reads the syncMode of the most recent history entry, so it is meaningful only after a
        // sync has run.
        int latestSyncMode = SyncHistory.getLatest().syncMode;
        SyncUtils.assertEquals(expectedSyncMode, latestSyncMode);
    }

    protected void syncAndExpect(ConfigRow row, SyncVisitor visitor) throws Exception {
        Token accessToken = createToken();
        // Retryable scenarios get one more attempt after an expectation failure.
        if (isRetryable()) {
            try {
                syncRow(accessToken, row);
                runSync(visitor);
            } catch (ExpectationFailedException e) {
                Track.me("Events", "sync_and_expect() / retry");

                // retry
                syncRow(accessToken, row);
                runSync(visitor);
            }
        } else {
            syncRow(accessToken, row);
            runSync(visitor);
        }
    }

    /**
     * Only BoxSyncTests instances get the retry.
     */
    protected boolean isRetryable() {
        return this instanceof BoxSyncTests;
    }

    protected boolean isDropbox() {
        return this instanceof DropboxTests;
    }

    protected boolean isGoogleDrive() {
        return this instanceof GoogleDriveSyncScenarios;
    }
}
