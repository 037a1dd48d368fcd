/*
 * Live set of an AbstractKeyValueMap's keys. The map answers size and contains (containsKey scans
 * every entry), and iteration goes through KeySetIterator over the entries.
 */
package com.jalnetor.commons;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySetView<K, V> extends AbstractSet<K> {
    final AbstractKeyValueMap<K, V> owner;

    KeySetView(AbstractKeyValueMap<K, V> owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean contains(final Object key) {
        return owner.containsKey(key);
    }

    @Override
    public int size() {
        return owner.size();
    }

    @Override
    public Iterator<K> iterator() {
        return new KeySetIterator<K, V>(this);
    }
}
