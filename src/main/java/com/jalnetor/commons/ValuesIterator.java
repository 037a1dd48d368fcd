/*
 * Yields the values of an AbstractKeyValueMap from its entrySet iterator. remove deletes the whole
 * current mapping through that iterator, so the entry iterator must support removal.
 */
package com.jalnetor.commons;

import java.util.Iterator;
import java.util.Map;

class ValuesIterator<K, V> implements Iterator<V> {
    final ValuesView<K, V> owner;
    Iterator<Map.Entry<K, V>> entries;

    ValuesIterator(ValuesView<K, V> owner) {
        this.owner = owner;
        entries = owner.owner.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public V next() {
        final Map.Entry<K, V> entry = entries.next();
        return entry.getValue();
    }

    @Override
    public void remove() {
        entries.remove();
    }
}
