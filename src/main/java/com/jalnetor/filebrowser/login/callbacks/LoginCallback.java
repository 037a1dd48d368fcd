/*
 * Receives a sign-in's outcome: either the account, or the exception and a context.
 */
package com.jalnetor.filebrowser.login.callbacks;

import android.content.Context;

public interface LoginCallback {
	void onLogin(Object account);

	void onError(Exception exception, Context context);
}
