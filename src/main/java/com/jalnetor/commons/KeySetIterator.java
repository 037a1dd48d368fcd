/*
 * Yields the keys of an AbstractKeyValueMap by walking its entrySet iterator. remove delegates to
 * that iterator, so it deletes the whole mapping and works only where entry iteration supports
 * removal.
 */
package com.jalnetor.commons;

import java.util.Iterator;
import java.util.Map;

class KeySetIterator<K, V> implements Iterator<K> {
    final KeySetView<K, V> owner;
    Iterator<Map.Entry<K, V>> entries;

    KeySetIterator(KeySetView<K, V> owner) {
        this.owner = owner;
        entries = owner.owner.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public K next() {
        Map.Entry<K, V> entry = entries.next();
        return entry.getKey();
    }

    @Override
    public void remove() {
        entries.remove();
    }
}
