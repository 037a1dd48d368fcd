/*
 * Live collection of an AbstractKeyValueMap's values. The map answers size and contains
 * (containsValue scans every entry), and iteration uses ValuesIterator, so changes to the map show
 * up here.
 */
package com.jalnetor.commons;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValuesView<K, V> extends AbstractCollection<V> {
    final AbstractKeyValueMap<K, V> owner;

    ValuesView(AbstractKeyValueMap<K, V> owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int size() {
        return owner.size();
    }

    @Override
    public boolean contains(final Object object) {
        return owner.containsValue(object);
    }

    @Override
    public Iterator<V> iterator() {
        return new ValuesIterator<K, V>(this);
    }
}
