/*
 * Single-method callback that reports an integer value the user selected.
 */
package com.jalnetor.filebrowser.callbacks;

public interface ValueListener {
	void onSelected(int value);
}
