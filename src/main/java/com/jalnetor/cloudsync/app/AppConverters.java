package com.jalnetor.cloudsync.app;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.storage.StorageVolume2;
import com.jalnetor.commons.utils.FileGetters;
import com.elmelia.Mapper;

/**
 * Shared mappers; all are stateless, so a single instance of each is enough.
 */
public interface AppConverters extends FileGetters {
    Mapper<StorageVolume2, String> NameKeyExtractor = new AppConverters$1();
    Mapper<ConfigRow, String> mapConfigIdToKey = new AppConverters$2();
    Mapper<ConfigRow, Integer> configIdKeyExtractor = new Mapper<ConfigRow, Integer>() {
        @Override
        public Integer map(ConfigRow row) {
            return row.id;
        }
    };
}
