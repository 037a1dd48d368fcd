/*
 * Fail-fast iterator over KeyValueMap's bucket table of weakly keyed Reflection entries. It passes
 * each live entry to a KeyValueMapper, which produces the returned item. Buckets are walked in
 * index order and each chain through next, and entries whose key was already collected are
 * skipped. Before next and remove, it compares its expected modification count with the map's.
 */
package com.jalnetor.commons;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class KeyValueIterator<R> implements Iterator<R> {
    final KeyValueMap map;
    final KeyValueMapper mapper;
    private Reflection nextEntry;
    private Reflection lastReturned;
    private Object nextKey;
    private int expectedModCount;
    private int index;

    KeyValueIterator(final KeyValueMap map, KeyValueMapper mapper) {
        this.map = map;
        this.index = 0;
        this.mapper = mapper;
        this.expectedModCount = map.modCount;
    }

    @Override
    public boolean hasNext() {
        // nextKey holds the key strongly between hasNext and next, so a live entry found here
        // cannot lose its key before it is returned. nullKey tells a real null key apart from a
        // cleared reference.
        if (nextEntry != null && (nextKey != null || nextEntry.nullKey)) {
            return true;
        }
        while (true) {
            if (nextEntry != null) {
                nextKey = nextEntry.get();
                if (nextKey != null || nextEntry.nullKey) {
                    return true;
                }
                nextEntry = nextEntry.next;
            } else {
                while (index < map.table.length) {
                    nextEntry = map.table[index++];
                    if (nextEntry != null) {
                        break;
                    }
                }
                if (nextEntry == null) {
                    return false;
                }
            }
        }
    }

    @Override
    public R next() {
        if (expectedModCount == map.modCount) {
            if (hasNext()) {
                lastReturned = nextEntry;
                nextEntry = lastReturned.next;
                R result = (R) mapper.map(lastReturned);
                nextKey = null;
                return result;
            }
            throw new NoSuchElementException();
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public void remove() {
        if (expectedModCount == map.modCount) {
            if (lastReturned != null) {
                // The increment matches the one modification that removeEntry is expected to
                // record, which keeps this iterator usable. A second remove without a next call in
                // between throws IllegalStateException.
                map.removeEntry(lastReturned);
                lastReturned = null;
                expectedModCount++;
            } else {
                throw new IllegalStateException();
            }
        } else {
            throw new ConcurrentModificationException();
        }
    }
}
