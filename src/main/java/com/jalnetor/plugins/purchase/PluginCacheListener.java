/*
 * Callback that PluginCache.fireChanged invokes, passing the cache itself.
 */
package com.jalnetor.plugins.purchase;

public interface PluginCacheListener {
	public void onPluginCacheChanged(PluginCache cache);
}
