/*
 * Fail-fast iterator over WeakKeyMap's bucket array of WeakKeyEntry chains. An EntryMapper turns
 * each live entry into the returned item. Buckets are scanned by increasing index and each chain
 * is followed through next, passing over entries whose keys were collected. A modification-count
 * check guards next and remove.
 */
package com.jalnetor.commons;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class WeakKeyIterator<R> implements Iterator<R> {
    final WeakKeyMap map;
    final EntryMapper mapper;
    private WeakKeyEntry nextEntry;
    private WeakKeyEntry lastReturned;
    private Object nextKey;
    private int expectedModCount;
    private int index;

    WeakKeyIterator(final WeakKeyMap map, EntryMapper mapper) {
        this.map = map;
        this.index = 0;
        this.mapper = mapper;
        this.expectedModCount = map.modCount;
    }

    @Override
    public boolean hasNext() {
        // Holding the key in nextKey keeps it strongly reachable until next returns it, so the
        // entry cannot go stale in between. nullKey separates a stored null key from a cleared
        // one.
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
                map.removeEntry(lastReturned);
                lastReturned = null;
                // Stays in step with the one change that removeEntry is expected to make to
                // modCount, so later calls do not throw. Calling remove again without next throws
                // IllegalStateException.
                expectedModCount++;
            } else {
                throw new IllegalStateException();
            }
        } else {
            throw new ConcurrentModificationException();
        }
    }
}
