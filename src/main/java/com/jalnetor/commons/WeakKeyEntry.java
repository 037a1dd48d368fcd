/*
 * Chain entry for WeakKeyMap that holds its key weakly and registers it with a reference queue.
 * After the key is collected, the poll thread calls expunge so the owning map can unlink the
 * entry.
 */
package com.jalnetor.commons;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;

final class WeakKeyEntry<K, V> extends WeakReference<K> implements Map.Entry<K, V> {
    V value;

    /**
     * Fixed when the entry is built, so the entry keeps a usable bucket hash after the key has
     * been collected.
     */
    final int hash;
    WeakKeyEntry<K, V> next;
    /**
     * Needed because get() reads null for a null key and for a cleared one alike.
     */
    boolean nullKey;

    private WeakKeyMap<K, V> map;

    /**
     * Create new entry.
     */
    @SuppressWarnings("unchecked")
    WeakKeyEntry(WeakKeyMap<K, V> map, final K key, final V value,
                 final ReferenceQueue<K> queue) {
        super(key, queue);
        this.map = map;
        nullKey = key == null;
        hash = (nullKey ? 0 : key.hashCode());
        this.value = value;
    }

    /**
     * Called from the WeakKeyQueue poll thread; the removal itself is left to the owning map.
     */
    public void expunge() {
        map.removeStale(this);
    }

    @Override
    public K getKey() {
        return super.get();
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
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
