package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.dropboxtest.ThrowingAction;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync2.SyncSession;

import java.io.File;

import org.scribe.model.Token;

/**
 * Deferred Google Drive sync of one file for one config.
 */
class SyncEngine$8 implements ThrowingAction {
    final SyncEngine engine;
    private final ConfigRow configRow;
    private final SyncSession session;
    private final File file;

    SyncEngine$8(SyncEngine cls, ConfigRow configRow, SyncSession syncSession, File file) {
        engine = cls;
        this.configRow = configRow;
        session = syncSession;
        this.file = file;
    }

    @Override // com.jalnetor.cloudsync.dropboxtest.ThrowingAction
    public void run() throws Exception {
        // The OAuth handle is built when the action runs, not when it is created, so each run asks
        // SyncUtils afresh.
        Token oauth = SyncUtils.getOAuthForConfigRow(configRow);
        engine.syncGoogleDrive(session, oauth, configRow, file);
    }
}
