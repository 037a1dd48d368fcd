/*
 * Partial Map whose reads and removals all come from the entrySet a subclass supplies. get,
 * containsKey, containsValue and remove scan that set's iterator from start to end, and size and
 * clear delegate to it. keySet and values return views that are built on first use, cached, and
 * read through the same entries. put throws UnsupportedOperationException, so putAll fails on its
 * first entry unless a subclass overrides put; an empty argument map passes without error.
 */
package com.jalnetor.commons;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractKeyValueMap<K, V> implements Map<K, V> {
    /**
     * Built on the first keySet() call and reused after that. clone resets it so the copy never
     * hands out a view bound to the original map.
     */
    protected Set<K> keySetCache;
    /**
     * Same lazy caching as keySetCache, but for values().
     */
    protected Collection<V> valuesCache;

    protected AbstractKeyValueMap() {
        super();
    }

    @Override
    public abstract Set<Entry<K, V>> entrySet();

    @Override
    public void clear() {
        // Removal goes through the entry set, so that set must support clear.
        entrySet().clear();
    }

    @Override
    public boolean containsKey(final Object key) {
        final Iterator<Entry<K, V>> it = entrySet().iterator();
        // Null keys are matched by identity in a separate loop so that equals is never called on
        // null. Either way a miss costs one pass over all entries.
        if (key != null) {
            while (it.hasNext()) {
                if (key.equals(it.next().getKey())) {
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (it.next().getKey() == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean containsValue(final Object value) {
        final Iterator<Entry<K, V>> it = entrySet().iterator();
        if (value != null) {
            while (it.hasNext()) {
                if (value.equals(it.next().getValue())) {
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (it.next().getValue() == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Other maps are compared entry by entry only after the size check, so maps of different
        // sizes never reach the loop.
        if (object instanceof Map) {
            final Map<K, V> map = (Map<K, V>) object;
            if (size() != map.size()) {
                return false;
            }
            try {
                final Iterator<Entry<K, V>> it = entrySet().iterator();
                while (it.hasNext()) {
                    final Entry<K, V> entry = it.next();
                    final K key = entry.getKey();
                    final V mine = entry.getValue();
                    // The other map's get may throw ClassCastException for a key type it cannot
                    // hold. That exception is caught below and read as "not equal".
                    final V theirs = map.get(key);
                    if (theirs == null ? mine != null || theirs != mine : !theirs.equals(mine)) {
                        return false;
                    }
                }
            } catch (final ClassCastException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public V get(final Object key) {
        final Iterator<Entry<K, V>> it = entrySet().iterator();
        if (key != null) {
            while (it.hasNext()) {
                final Entry<K, V> entry = it.next();
                if (key.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } else {
            while (it.hasNext()) {
                final Entry<K, V> entry = it.next();
                if (entry.getKey() == null) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Adds up the entry hash codes, so iteration order does not matter: entries hashing to 3
        // and 5 give 8 in either order.
        for (final Map.Entry<K, V> entry : entrySet()) {
            result += entry.hashCode();
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Set<K> keySet() {
        if (keySetCache == null) {
            keySetCache = new KeySetView<K, V>(this);
        }
        return keySetCache;
    }

    @Override
    public V put(final K key, final V value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putAll(final Map<? extends K, ? extends V> map) {
        // Copies each entry through put, which this class rejects. A subclass that accepts puts
        // gets putAll from this loop without extra code.
        final Iterator<? extends Entry<? extends K, ? extends V>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            final Entry<? extends K, ? extends V> entry = it.next();
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(final Object key) {
        final Iterator<Entry<K, V>> it = entrySet().iterator();
        if (key != null) {
            while (it.hasNext()) {
                final Entry<K, V> entry = it.next();
                if (key.equals(entry.getKey())) {
                    // Removes through the iterator so the entry set unlinks the entry itself. The
                    // returned value is read from the entry already in hand.
                    it.remove();
                    return entry.getValue();
                }
            }
        } else {
            while (it.hasNext()) {
                final Entry<K, V> entry = it.next();
                if (entry.getKey() == null) {
                    it.remove();
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        // Every size query is delegated to the entry set, and isEmpty builds on this.
        return entrySet().size();
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        final StringBuilder buffer = new StringBuilder(size() * 28);
        buffer.append('{');
        final Iterator<Entry<K, V>> it = entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<K, V> entry = it.next();
            final Object key = entry.getKey();
            // A map that holds itself as a key or value prints "(this Map)" there. Otherwise its
            // own toString would recurse without end.
            if (key != this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            final Object value = entry.getValue();
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
            // Puts a separator only between entries, which gives output like {a=1, b=2}.
            if (it.hasNext()) {
                buffer.append(", ");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    @Override
    public Collection<V> values() {
        if (valuesCache == null) {
            valuesCache = new ValuesView<K, V>(this);
        }
        return valuesCache;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone also copies the cache fields, so they are cleared here and the copy builds
        // its own views on first use. Unless a subclass implements Cloneable, super.clone throws
        // CloneNotSupportedException.
        final AbstractKeyValueMap<K, V> aMap = (AbstractKeyValueMap<K, V>) super.clone();
        aMap.keySetCache = null;
        aMap.valuesCache = null;
        return aMap;
    }
}
