/*
 * Carries one sign-in request from the screen to CloudStorage.login, which fills in storage before
 * the login flow starts.
 */
package com.jalnetor.clouds.entity;

import android.content.Context;

import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.interfaces.OnCloudLoginListener;

public class CloudLoginData {
	/**
	 * Username and password are fixed at creation; context, storage and onLogin are set
	 * afterwards.
	 */
	public final String username;
	public final String password;
	public Context context;
	public CloudStorage storage;
	public OnCloudLoginListener onLogin;

	public CloudLoginData(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
