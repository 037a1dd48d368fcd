/*
 * Base class for persisted rows. Both save methods pass this object, or a list of rows, to
 * DbMapper along with the database from SyncUtils.
 */
package com.jalnetor.cloudsync.database;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.orm.DbMapper;
import com.jalnetor.cache.model.CacheEntity;

import java.util.List;

public class ActiveRecord extends CacheEntity {
	public void save() {
		DbMapper.save(SyncUtils.getDatabase(), this);
	}

	public static <T extends ActiveRecord> void save(List<T> entities) {
		DbMapper.save(SyncUtils.getDatabase(), entities);
	}
}
