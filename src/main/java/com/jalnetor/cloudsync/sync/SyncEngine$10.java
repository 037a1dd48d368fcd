package com.jalnetor.cloudsync.sync;

import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.commons.utils.Comparisons;

import java.util.Comparator;

class SyncEngine$10 implements Comparator<FileRow> {
    final SyncEngine engine;

    SyncEngine$10(SyncEngine cls) {
        engine = cls;
    }

    @Override // java.util.Comparator
    public int compare(FileRow a, FileRow b) {
        return compareRows(a, b);
    }

    /**
     * Orders FileRow objects by id alone; rows sharing an id compare as equal regardless of other
     * fields.
     */
    public int compareRows(FileRow a, FileRow b) {
        return Comparisons.compare(a.id, b.id);
    }
}
