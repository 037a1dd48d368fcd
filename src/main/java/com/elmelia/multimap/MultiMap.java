/*
 * Maps each key to a list of values kept in a KeyedMap. put creates the list on a key's first
 * value and keeps duplicates, and remove drops the key once its list is empty. For example, after
 * put(k, a) twice and put(k, b), remove(k, a) leaves [b], and remove(k, b) then removes k.
 */
package com.elmelia.multimap;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MultiMap<Key, T> {

	private KeyedMap<Key, ArrayList<T>> map = new KeyedMap<Key, ArrayList<T>>();

	public void put(Key key, T value) {
		if (!this.map.containsKey(key)) {
			ArrayList<T> values = new ArrayList<T>();
			this.map.put(key, values);
		}

		ArrayList<T> values = this.map.get(key);
		values.add(value);
	}

	public List<T> get(Key key) {
		if (this.map.containsKey(key)) {
			// Returns the stored list itself, so a caller's changes change the map; an absent key
			// gets a fresh list that is not stored.
			return map.get(key);
		} else {
			return new ArrayList<T>();
		}
	}

	public int size(Key key) {
		if (this.map.containsKey(key)) {
			return CommonUtils.sizeOf(map.get(key));
		} else {
			return 0;
		}
	}

	public void remove(Key key, T value) {
		if (this.map.containsKey(key)) {
			ArrayList<T> r = map.get(key);

			while (r.contains(value)) {
				r.remove(value);
			}

			if (r.size() == 0) {
				map.remove(key);
			}
		}
	}

	public Set<Key> keySet() {
		return map.keySet();
	}

	public List<T> getValues(Key key) {
		// Takes the list out of the map, leaving the key absent.
		List<T> r = map.remove(key);
		return r == null ? Collections.<T> emptyList() : r;
	}

	public boolean containsValue(Key key, T lastSendMessageId) {
		ArrayList<T> l = map.get(key);
		if (l == null) {
			return false;
		}
		return l.contains(lastSendMessageId);
	}

	public boolean containsKey(Key lastSendAccountId) {
		return map.containsKey(lastSendAccountId);
	}

	public void clear() {
		map.clear();
	}
}
