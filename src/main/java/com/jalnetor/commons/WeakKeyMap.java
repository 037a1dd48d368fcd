package com.jalnetor.commons;

import java.lang.ref.ReferenceQueue;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The second copy of KeyValueMap, over the WeakKey* entries: a hash map that holds its keys
 * weakly; an entry goes once its key is collected (the shared WeakKeyQueue thread removes it).
 */
public class WeakKeyMap<K, V> extends AbstractKeyValueMap<K, V> {
	WeakKeyEntry<K, V>[] table;
	int modCount;
	private int size;

	@SuppressWarnings("unchecked")
	public WeakKeyMap() {
		table = new WeakKeyEntry[16];
	}

	private int indexFor(int hash) {
		return (hash & 0x7FFFFFFF) % table.length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized V put(K key, V value) {
		int hash = key == null ? 0 : key.hashCode();
		for (WeakKeyEntry<K, V> e = table[indexFor(hash)]; e != null; e = e.next) {
			K k = e.get();
			if (e.hash == hash && (key == null ? e.nullKey : key.equals(k))) {
				return e.setValue(value);
			}
		}
		if (size >= table.length * 3 / 4) {
			WeakKeyEntry<K, V>[] old = table;
			table = new WeakKeyEntry[old.length * 2];
			for (WeakKeyEntry<K, V> e : old) {
				while (e != null) {
					WeakKeyEntry<K, V> next = e.next;
					int i = indexFor(e.hash);
					e.next = table[i];
					table[i] = e;
					e = next;
				}
			}
		}
		int i = indexFor(hash);
		WeakKeyEntry<K, V> entry = new WeakKeyEntry<K, V>(this, key, value, (ReferenceQueue<K>) WeakKeyQueue.getQueue());
		entry.next = table[i];
		table[i] = entry;
		size++;
		modCount++;
		return null;
	}

	/**
	 * Called from the queue thread for an entry whose key was collected.
	 */
	synchronized void removeStale(WeakKeyEntry<K, V> entry) {
		removeEntry(entry);
	}

	synchronized void removeEntry(WeakKeyEntry<K, V> entry) {
		int i = indexFor(entry.hash);
		WeakKeyEntry<K, V> prev = null;
		for (WeakKeyEntry<K, V> e = table[i]; e != null; prev = e, e = e.next) {
			if (e == entry) {
				if (prev == null) {
					table[i] = e.next;
				} else {
					prev.next = e.next;
				}
				size--;
				modCount++;
				return;
			}
		}
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return new AbstractSet<Map.Entry<K, V>>() {
			@Override
			public Iterator<Map.Entry<K, V>> iterator() {
				return new WeakKeyIterator<Map.Entry<K, V>>(WeakKeyMap.this, new EntryMapper<Map.Entry<K, V>, K, V>() {
					@Override
					public Map.Entry<K, V> map(Map.Entry<K, V> entry) {
						return entry;
					}
				});
			}

			@Override
			public int size() {
				return size;
			}
		};
	}
}
