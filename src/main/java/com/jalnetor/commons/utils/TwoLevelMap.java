/*
 * Process-wide static store of values grouped by section key into inner hash maps held in a
 * SimpleMap; every method locks the class, putValue makes a section on first use, and getValue
 * returns null for a missing section or key.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.commons.SimpleMap;

import java.util.Map;

public class TwoLevelMap {

	private static SimpleMap<Object, Map<Object, Object>> cache = new SimpleMap<Object, Map<Object, Object>>();

	public synchronized static void putValue(Object sectionKey, Object key, Object e) {
		if (cache.containsKey(sectionKey) == false) {
			Map<Object, Object> m = CommonUtils.newHashMap();
			cache.put(sectionKey, m);
		}
		Map<Object, Object> m = cache.get(sectionKey);
		m.put(key, e);
	}

	public synchronized static <T> T getValue(Object sectionKey, Object key) {
		Map<Object, Object> m = cache.get(sectionKey);
		if (m == null)
			return null;
		return (T) m.get(key);
	}

	/**
	 * Counts sections, not stored values.
	 */
	public synchronized static Object size() {
		return cache.size();
	}

}
