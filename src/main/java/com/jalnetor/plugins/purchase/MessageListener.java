/*
 * Callback that receives one text message through onMessage.
 */
package com.jalnetor.plugins.purchase;

public interface MessageListener {
	public void onMessage(String message);
}
