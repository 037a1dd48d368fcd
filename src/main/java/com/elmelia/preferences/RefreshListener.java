/*
 * Callback asking for the current preference list to be redisplayed.
 */
package com.elmelia.preferences;

public interface RefreshListener {
	public void onRefresh();
}
