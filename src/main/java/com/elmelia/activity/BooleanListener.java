/*
 * Callback that is handed a boolean value when it changes.
 */
package com.elmelia.activity;

public interface BooleanListener {
	void onChanged(boolean value);
}
