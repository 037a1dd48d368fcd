/*
 * Receives a record class together with the records of it that were just written.
 */
package com.jalnetor.cache.events;

import com.jalnetor.orm.Record;

import java.util.List;

public interface EntityChangeListener {
	public void onEntitiesChanged(Class<? extends Record> entityClass, List<? extends Record> entities);
}
