/*
 * An entity base whose isSaved is true once id differs from the unsaved marker -1.
 */
package com.jalnetor.orm;

import com.jalnetor.cache.model.CacheEntity;

public class Record extends CacheEntity {
	public boolean isSaved() {
		return id != -1;
	}
}
