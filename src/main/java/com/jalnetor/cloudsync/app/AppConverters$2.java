/*
 * Maps a ConfigRow to a string key by passing its id to CommonUtils.toStringOrNull.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.Mapper;

class AppConverters$2 implements Mapper<ConfigRow, String> {

    @Override
    public String map(ConfigRow row) {
        return CommonUtils.toStringOrNull(row.id);
    }
}
