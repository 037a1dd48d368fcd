/*
 * Lets DataUsageCounter signal that counts changed, without passing any details.
 */
package com.jalnetor.logging;

public interface DataUsageListener {

	void onChanged();

}
