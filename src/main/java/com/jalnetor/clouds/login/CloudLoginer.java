package com.jalnetor.clouds.login;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.clouds.entity.CloudLoginData;
import com.jalnetor.clouds.exceptions.AuthorizationFailedException;

/**
 * Web sign-in: the cloud's sign-in page opens in a dialog; when it sends the browser to
 * REDIRECT_URI, the code it carries is traded for a token in the background and the account goes
 * to data.onLogin (an error to data.onLogin.onError).
 */
public class CloudLoginer {
	/** The text shown until the sign-in page has loaded (a string resource the host sets). */
	public static int LogInRes;
	/**
	 * Nothing is served here. shouldOverrideUrlLoading catches this address before the WebView
	 * loads it.
	 */
	public static final String REDIRECT_URI = "https://localhost/clouds/login";

	public static void login(final CloudLoginData data) {
		View view = LayoutInflater.from(data.context).inflate(R.layout.fbrowse_cloud_web_login, null);
		final TextView progress = (TextView) view.findViewById(R.id.fbrowse_progress);
		// 0 means no resource was set; the layout's own text stays.
		if (LogInRes != 0)
			progress.setText(LogInRes);
		final AlertDialog dialog = new AlertDialog.Builder(data.context).setView(view)
				.setNegativeButton(android.R.string.cancel, null).create();
		WebView web = (WebView) view.findViewById(R.id.fbrowse_webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other address, including the cloud's own sign-in pages, loads in the WebView
				// as usual.
				if (!url.startsWith(REDIRECT_URI))
					return false;
				dialog.dismiss();
				finish(data, Uri.parse(url));
				// true keeps the WebView from loading the redirect address itself.
				return true;
			}
		});
		web.loadUrl(data.storage.getAuthorizationUrl(REDIRECT_URI, data.username));
		dialog.show();
	}

	private static void finish(final CloudLoginData data, final Uri redirect) {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					String code = redirect.getQueryParameter("code");
					// state is expected to echo data.username. A missing code or a different state
					// fails with the provider's error_description.
					if (code == null || !data.username.equals(redirect.getQueryParameter("state")))
						throw new AuthorizationFailedException(redirect.getQueryParameter("error_description"));
					return data.storage.exchangeCode(data.username, code, REDIRECT_URI);
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception)
					data.onLogin.onError((Exception) result, data.context);
				else
					data.onLogin.onLogin(result);
			}
		}.execute();
	}
}
