package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.elmelia.diff.KeyExtractor;

import java.io.File;

class SyncEngine$4 implements KeyExtractor<File> {
    final SyncEngine engine;
    private final ConfigRow configRow;

    SyncEngine$4(SyncEngine cls, ConfigRow configRow) {
        engine = cls;
        this.configRow = configRow;
    }

    @Override // com.elmelia.diff.KeyExtractor
    public String key(File a) {
        // Keys each disk file by its path relative to the config's localPath, so it can pair with
        // row keys.
        return SyncUtils.getRelativeFilePath(configRow.localPath, a);
    }
}
