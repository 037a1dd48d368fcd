/*
 * A callback for a sign-in outcome: the account on success, or the error with a Context.
 */
package com.jalnetor.clouds.interfaces;

import android.content.Context;

public interface OnCloudLoginListener {
	void onLogin(Object account);

	void onError(Exception error, Context context);
}
