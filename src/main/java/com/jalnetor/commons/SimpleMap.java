package com.jalnetor.commons;

import java.util.HashMap;

/**
 * A plain hash map.
 */
public class SimpleMap<K, V> extends HashMap<K, V> {
	/**
	 * HashMap is Serializable; the fixed id keeps the serialized form independent of the computed
	 * default.
	 */
	private static final long serialVersionUID = 1L;
}
