/*
 * Callback that receives each SelectEvent update published by the select swipe handler.
 */
package com.elmelia.swipe;

public interface SelectListener {
	void onSelect(SelectEvent event);
}
