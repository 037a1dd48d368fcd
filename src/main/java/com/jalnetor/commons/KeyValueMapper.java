/*
 * Turns one map entry into the item that KeyValueIterator returns for it.
 */
package com.jalnetor.commons;

import java.util.Map;

interface KeyValueMapper<R, K, V> {
    R map(Map.Entry<K, V> r);
}
