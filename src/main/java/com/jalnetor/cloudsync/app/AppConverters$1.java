/*
 * Maps each StorageVolume2 to its uuid field, giving one string key per volume.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.cloudsync.storage.StorageVolume2;
import com.elmelia.Mapper;

class AppConverters$1 implements Mapper<StorageVolume2, String> {

    @Override
    public String map(StorageVolume2 model) {
        return model.uuid;
    }
}
