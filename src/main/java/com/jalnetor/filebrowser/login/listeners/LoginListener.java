/*
 * Receives the browser's result; MenuHandler passes 1 for done and 0 for cancel.
 */
package com.jalnetor.filebrowser.login.listeners;

public interface LoginListener {
	int onLoginResult(Object result);
}
