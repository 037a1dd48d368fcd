package com.elmelia.multimap;

import java.util.HashMap;

/**
 * The map behind MultiMap.
 */
public class KeyedMap<K, V> extends HashMap<K, V> {
	/**
	 * Needed because HashMap is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
