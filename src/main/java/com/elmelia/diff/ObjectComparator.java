package com.elmelia.diff;

/**
 * Tells whether a left and a right item with the same key hold the same content.
 */
public interface ObjectComparator {
	/**
	 * Both items share a key; true means their content is the same.
	 */
	boolean isSame(Object left, Object right);
}
