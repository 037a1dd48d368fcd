/*
 * Callback that receives a single untyped item through accept.
 */
package com.elmelia;

public interface ItemCallback {
	void accept(Object item);
}
