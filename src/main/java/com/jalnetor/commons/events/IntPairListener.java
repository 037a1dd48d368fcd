/*
 * Told of a change that carries two int values.
 */
package com.jalnetor.commons.events;

public interface IntPairListener {
	void onChanged(int first, int second);
}
