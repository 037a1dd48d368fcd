package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.BiPredicate;

import java.io.File;

class SyncEngine$2 implements BiPredicate<FileRow, File> {
    final SyncEngine engine;

    SyncEngine$2(SyncEngine cls) {
        engine = cls;
    }

    @Override // com.elmelia.BiPredicate
    public boolean test(FileRow a, File b) {
        boolean result;
        // Matches when both are directories, or both are files with equal timestamps; a file
        // against a directory never matches.
        if (a.isDirectory() && b.isDirectory()) {
            result = true;
        } else if (a.isFile() && b.isFile()) {
            result = CommonUtils.areEqual(Long.valueOf(a.fileTimestamp), Long.valueOf(engine.getLastModified(b)));
        } else {
            long now = System.nanoTime();
            result = false;
        }
        return result;
    }
}
