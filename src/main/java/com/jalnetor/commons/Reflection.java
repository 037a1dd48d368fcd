/*
 * Chain entry for KeyValueMap whose key is registered with a reference queue. Once the key is
 * collected, the queue's poll thread calls expunge and the owning map drops the entry.
 */
package com.jalnetor.commons;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Map entry that holds its key weakly, so the key can be collected when nobody
 * else has a reference to it.
 */
final class Reflection<K, V> extends WeakReference<K> implements Map.Entry<K, V> {
    V value;

    /**
     * Computed at construction so the entry can still be found in its bucket after the key is
     * gone.
     */
    final int hash;
    Reflection<K, V> next;
    /**
     * get() returns null both for a null key and for a collected one; this flag tells the two
     * cases apart.
     */
    boolean nullKey;

    private KeyValueMap<K, V> map;

    /**
     * Create new entry.
     */
    @SuppressWarnings("unchecked")
    Reflection(KeyValueMap<K, V> map, final K key, final V value, final ReferenceQueue<K> queue) {
        super(key, queue);
        this.map = map;
        nullKey = key == null;
        hash = (nullKey ? 0 : key.hashCode());
        this.value = value;
    }

    /**
     * Runs on the poll thread, not the caller's thread; the owning map does the actual removal.
     */
    public void expunge() {
        map.removeStale(this);
    }

    public K getKey() {
        return super.get();
    }

    public V getValue() {
        return value;
    }

    public V setValue(final V object) {
        final V result = value;
        value = object;
        return result;
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof Map.Entry<?, ?>)) {
            return false;
        }
        final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
        final K key = super.get();
        return (key == null ? key == entry.getKey() : key.equals(entry.getKey()))
                && (value == null ? value == entry.getValue() : value.equals(entry.getValue()));
    }

    @Override
    public int hashCode() {
        return hash + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return super.get() + "=" + value;
    }
}
