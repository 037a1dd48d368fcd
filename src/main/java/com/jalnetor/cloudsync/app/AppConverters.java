package com.jalnetor.cloudsync.app;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.storage.StorageVolume2;
import com.jalnetor.commons.utils.FileGetters;
import com.elmelia.Mapper;

/**
 * Shared mappers; both are stateless, so a single instance of each is enough.
 */
public interface AppConverters extends FileGetters {
    Mapper<StorageVolume2, String> NameKeyExtractor = new AppConverters$1();
    Mapper<ConfigRow, String> mapConfigIdToKey = new AppConverters$2();
}
