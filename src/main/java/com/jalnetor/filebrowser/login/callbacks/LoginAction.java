package com.jalnetor.filebrowser.login.callbacks;

import com.jalnetor.filebrowser.login.data.LoginCredentials;

/** Signs in with what the form holds; returns the account, or the exception that stopped it. */
public interface LoginAction {
	/**
	 * Called off the main thread, so it may block on the network.
	 */
	Object execute(LoginCredentials credentials);
}
