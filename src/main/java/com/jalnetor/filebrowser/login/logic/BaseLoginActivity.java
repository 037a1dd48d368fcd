/*
 * Shows the sign-in form for a request passed through start. It runs the request's action off the
 * main thread with the entered credentials, reports the outcome to the request's callback and then
 * closes. The request survives rotation as the retained non-configuration instance.
 */
package com.jalnetor.filebrowser.login.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnetor.R;
import com.jalnetor.filebrowser.login.data.LoginCredentials;
import com.jalnetor.filebrowser.login.data.LoginRequest;

import android.text.InputType;

/**
 * The e-mail and password form for clouds that sign in without a web page. The request cannot
 * travel in an intent, so it waits in a static field until the form opens.
 */
public class BaseLoginActivity extends Activity {
	private static LoginRequest pending;
	private LoginRequest request;

	public static void start(LoginRequest request) {
		pending = request;
		request.context.startActivity(new Intent(request.context, BaseLoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained request means the form was rotated. Otherwise the pending request is taken
		// and cleared, so a later launch without start finds none and finishes.
		request = (LoginRequest) getLastNonConfigurationInstance();
		if (request == null) {
			request = pending;
			pending = null;
		}
		if (request == null) {
			finish();
			return;
		}
		setContentView(R.layout.fbrowse_cloud_login);
		setTitle(request.title);
		final EditText password = (EditText) findViewById(R.id.password);
		((CheckBox) findViewById(R.id.show_password)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The variation must be combined with TYPE_CLASS_TEXT; switching it shows or masks
				// the typed password.
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| (checked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
			}
		});
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return request;
	}

	private void login() {
		final LoginCredentials credentials = new LoginCredentials();
		credentials.username = ((EditText) findViewById(R.id.email)).getText().toString().trim();
		credentials.password = ((EditText) findViewById(R.id.password)).getText().toString();
		// The e-mail is trimmed but the password is not, so a password made only of spaces passes
		// this check.
		if (credentials.username.length() == 0 || credentials.password.length() == 0) {
			Toast.makeText(this, R.string.fbrowse_clouds_email_pwd_not_be_blank, Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress indicator shows and the button is disabled, so a second tap cannot start
		// another sign-in while one is running.
		findViewById(R.id.fbrowse_login_progress).setVisibility(View.VISIBLE);
		findViewById(R.id.login).setEnabled(false);
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				return request.action.execute(credentials);
			}

			@Override
			protected void onPostExecute(Object result) {
				// onPostExecute runs on the main thread. An exception returned by the action goes
				// to onError, and anything else, null included, goes to onLogin; the form closes
				// in both cases.
				if (result instanceof Exception) {
					request.callback.onError((Exception) result, request.context);
				} else {
					request.callback.onLogin(result);
				}
				finish();
			}
		}.execute();
	}
}
