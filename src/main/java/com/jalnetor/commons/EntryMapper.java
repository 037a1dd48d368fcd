/*
 * Converts one map entry into whatever a WeakKeyIterator returns for it.
 */
package com.jalnetor.commons;

import java.util.Map;

interface EntryMapper<R, K, V> {
    R map(Map.Entry<K, V> r);
}
