/*
 * Everything the sign-in form needs: the context that starts it, the form's title, the action that
 * signs in, and the callback.
 */
package com.jalnetor.filebrowser.login.data;

import android.content.Context;

import com.jalnetor.filebrowser.login.callbacks.LoginAction;
import com.jalnetor.filebrowser.login.callbacks.LoginCallback;

public class LoginRequest {
	public Context context;
	public String title;
	public LoginCallback callback;
	public LoginAction action;
}
