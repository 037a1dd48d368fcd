/*
 * Form input handed to a LoginAction; BaseLoginActivity trims the username.
 */
package com.jalnetor.filebrowser.login.data;

public class LoginCredentials {
	public String username;
	public String password;
}
