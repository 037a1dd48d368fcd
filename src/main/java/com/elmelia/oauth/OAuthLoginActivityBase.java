/*
 * Runs one OAuth sign-in and stores the resulting token through the listener of the facade
 * selected by the launching intent's extras. onCreate reads the extras, cancels early when a
 * custom-tabs browser is needed but absent, and otherwise builds a progress bar over a WebView.
 * The first onResume starts login: the authorization URL opens either in a custom tab or in the
 * WebView, and the provider's redirect comes back through shouldOverrideUrlLoading or as a new
 * intent carrying "RedirectIntent". handleRedirect turns the redirect into a token on a background
 * thread, and saveAccount stores it. formatFeatureId then relaunches this activity with
 * "Terminate", so onResume ends it with the chosen result.
 */
package com.elmelia.oauth;

import static com.jalnetor.commons.utils.CommonUtils.equalsIgnoreCase;
import static com.jalnetor.commons.utils.CommonUtils.getAppPackageManager;
import static com.jalnetor.commons.utils.CommonUtils.hideAll;
import static com.jalnetor.commons.utils.CommonUtils.isNotEmptyString;
import static com.jalnetor.commons.utils.CommonUtils.newArrayList;
import static com.jalnetor.commons.utils.CommonUtils.showAll;
import static com.jalnetor.commons.utils.CommonUtils.sizeOf;
import static com.jalnetor.commons.utils.CommonUtils.toStringOrNull;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsSession;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalnetor.R;
import com.jalnetor.activity.ActivityResultLauncher;
import com.jalnetor.activity.ActivityResultListener;
import com.jalnetor.activity.ActivityRunner;
import com.jalnetor.activity.UiHost;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.Charsets;
import com.jalnetor.commons.utils.Dialogs;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.errors.BugReport;
import com.jalnetor.errors.CopyOptions;
import com.jalnetor.errors.CrashReporter;
import com.jalnetor.errors.activity.ErrorActivity;
import com.jalnetor.extras.Identity;
import com.jalnetor.ui.LayoutBuilder;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;
import com.elmelia.activity.DiagnosticActivity;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import my.apache.http.Header;
import my.apache.http.HttpEntity;
import my.apache.http.HttpResponse;
import my.apache.http.client.HttpClient;
import my.apache.http.client.methods.HttpGet;
import my.apache.http.client.utils.URIBuilder;
import my.apache.http.entity.ContentType;
import my.apache.http.impl.client.DefaultHttpClient;
import my.apache.http.params.BasicHttpParams;
import my.apache.http.params.HttpParams;
import my.org.json.JSONObject;

import org.chromium.customtabsclient.shared.CustomTabsHelper;
import org.chromium.customtabsclient.shared.ServiceConnectionCallback;
import org.scribe.model.Token;
import org.scribe.model.ExpiringToken;
import org.scribe.model.Verifier;
import org.scribe.exceptions.OAuthErrorException;
import org.scribe.oauth.TunableOAuthService;

@SuppressLint("InlinedApi")
public class OAuthLoginActivityBase extends DiagnosticActivity implements UiHost {

	private static final String HTML_CONTENT_TYPE = "text/html";
	/**
	 * Passed as the request token both when building the authorization URL and when exchanging a
	 * code; it is null in every such call here.
	 */
	private static final Token requestToken = null;

	/**
	 * Counts onResume calls; onResume uses it to tell the first resume, which starts login, from
	 * later resumes with no new intent, which finish.
	 */
	private int resumeCount;
	/**
	 * Filled by readIntentExtras before anything else in onCreate reads it; its fields keep the
	 * names they carry here, whatever extra they come from.
	 */
	private OAuthAccount loginArgs = new OAuthAccount();
	/**
	 * Only created on the path where onCreate does not finish early, so it stays null when
	 * isChromeRequired returned true.
	 */
	WebView webView;
	/**
	 * Shown as a 4 dp strip above the WebView; page loads and background redirect handling each
	 * drive it through separate begin/end pairs.
	 */
	RefreshProgressView progressIndicator = new RefreshProgressView(this);
	TunableOAuthService service;
	OAuthListener accountStore;
	OAuthProvider provider;
	private OAuthFacade facadeHolder;

	// Chrome custom tabs
	private ServiceConnection serviceConnection;
	private org.chromium.customtabsclient.shared.ServiceConnection customTabsConnection;
	private ServiceConnectionCallback customTabsCallbackHolder;
	/**
	 * Latest intent from onNewIntent; once set it is never cleared, so every later onResume takes
	 * the new-intent branch.
	 */
	private Intent newIntent;
	/**
	 * Non-null only when the activity was recreated from saved state; onResume then finishes
	 * instead of starting a second login.
	 */
	private Object savedState;

	@Override
	protected void onNewIntent(Intent intent) {
		// onResume handles the stored intent, because onNewIntent is followed by onResume when the
		// activity returns to the front.
		log("onNewIntent()");
		super.onNewIntent(intent);
		newIntent = intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log("onCreate(savedInstanceState = %s)", savedInstanceState);
		setTheme(R.style.Theme_AppCompat_Light);
		super.onCreate(savedInstanceState);
		// Kept for onResume, which has no access to the bundle itself.
		savedState = savedInstanceState;
		CrashReporter.sendSavedCrash(this);
		readIntentExtras();
		logDeviceInfo();
		logAvailableBrowsers();

		log("onCreate() / 1");

		// Both lookups depend on readIntentExtras having run first, since the registry keys come
		// from loginArgs.
		facadeHolder = OAuthFacadeRegistry.getFacade(loginArgs.timeoutSeconds);
		accountStore = facadeHolder.getListener();

		// When this is true, no view, provider or service is set up; the activity only cancels, so
		// onResume must not reach startLogin.
		if (isChromeRequired()) {
			log("onCreate() / canNotContinueWithoutChrome");
			log(Identity.identity("Please install the latest version of Google Chrome to continue"));
			setResult(RESULT_CANCELED);
			finish();

		} else {
			log("onCreate() / 2");
			provider = OAuthProviderRegistry.getProvider(loginArgs.port);
			service = provider.getService();

			LayoutBuilder b = LayoutBuilder.of(new LinearLayout(this)).orientation(LinearLayout.VERTICAL);
			LayoutBuilder.add(b, progressIndicator.createView()).fillWidth().height(Dimens.toPx(4));
			LayoutBuilder.add(b, webView = new WebView(this)).fill();
			setContentView(b.getView());

			// Clears all WebView cookies so a previous session cannot sign the user in to an
			// unintended account; API 21+ uses the asynchronous call with no completion callback.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			if (Build.VERSION.SDK_INT >= 21) {
				cookieManager.removeAllCookies(null);
			} else {
				cookieManager.removeAllCookie();
			}

			// Stops the WebView from storing form entries and passwords typed on the provider's
			// page.
			WebSettings s = webView.getSettings();
			s.setSaveFormData(false);
			s.setSavePassword(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		log("onResume()");
		resumeCount++;

		log("onResume() / counter / %s", resumeCount);
		log("onResume() / newIntent / %s", newIntent);
		log("onResume() / savedInstanceState / %s", savedState);

		// No new intent and no saved state: the first resume starts login. A later one means the
		// user came back without a redirect, for example by leaving the custom tab, so the
		// activity ends.
		if (newIntent == null && savedState == null) {
			if (resumeCount == 1) {
				log("onResume() / case # 1");
				startLogin();
			} else {
				log("onResume() / case # 2");
				finish();
			}
		} else if (newIntent == null && savedState != null) {
			log("onResume() / case # 3");
			finish();
		} else {
			if (newIntent == null) {
				throw new UnexpectedException();
			}
			// Removing the extra after handling it means a later resume with the same stored
			// intent does not process the redirect a second time.
			log("onResume() / case # 4");
			logIntent(newIntent);
			newIntent.removeExtra("RedirectIntent");
		}
	}

	/**
	 * Handles an intent that brought this activity back. "Terminate" (sent by formatFeatureId)
	 * finishes with the result already set; otherwise a nested "RedirectIntent" carries the
	 * provider callback URI from the custom tab.
	 */
	public void logIntent(Intent intent) {
		if (intent.getBooleanExtra("Terminate", false)) {
			log("onNewIntent() / terminate");
			finish();
		} else {
			Intent redirectIntent = intent.getParcelableExtra("RedirectIntent");

			if (redirectIntent != null) {
				log("onNewIntent() / redirectIntent / %s", redirectIntent.getData());

				handleRedirectUri(redirectIntent.getData());
			}
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Missing integer extras default to -1, which is then used as a registry key in onCreate.
		loginArgs.timeoutSeconds = intent.getIntExtra("OAuthFacadeId", -1);
		loginArgs.port = intent.getIntExtra("OAuthProviderId", -1);
		loginArgs.username = intent.getStringExtra("EditEmail");
		loginArgs.server = intent.getStringExtra("YahooEmail");
		loginArgs.path = intent.getStringExtra("Url");
		loginArgs.clientId = intent.getStringExtra("UrlContent");
		loginArgs.clientSecret = intent.getStringExtra("RedirectUrl");
		loginArgs.scopes = intent.getStringArrayListExtra("Cookie");
		// Replaced with an empty list so loginInWebView can iterate it without a null check.
		if (loginArgs.scopes == null) {
			loginArgs.scopes = newArrayList();
		}
	}

	protected void startLogin() {
		log("login");
		// decreaseIndent and increaseIndent are paired through finally, so log indentation is
		// restored even when building the URL fails.
		decreaseIndent();
		try {
			log("OAuth");
			final String url = buildAuthorizationUrl(service, requestToken);
			log("Now go and authorize here: %s", url);
			log("Expecting 'contineLogin' after WebView...");
			// Posts authorize to the UI thread because it creates views and starts a browser; any
			// failure before this goes to ErrorActivity.
			runOnUi(new Runnable() {
				@Override
				public void run() {
					authorize(service, url);
				}
			});
		} catch (Exception e) {
			Track.it(e);
			ErrorActivity.startWithException(this, e);
			return;
		} finally {
			increaseIndent();
		}
	}

	private String buildAuthorizationUrl(TunableOAuthService service, Token requestToken) {
		String url = service.getAuthorizationUrl(requestToken);
		String loginHint = null;
		if (isNotEmptyString(loginArgs.username)) {
			loginHint = loginArgs.username;
		} else if (isNotEmptyString(loginArgs.server)) {
			loginHint = loginArgs.server;
		}
		if (isNotEmptyString(loginHint)) {
			url += "&login_hint=" + loginHint;
		}
		return url;
	}

	/**
	 * Uses a custom tab only on API 16+, only for ports 1, 5, 6 and 7, and only when a custom-tabs
	 * package is found. Every other case, including ports 5 and 7 without such a package, falls
	 * back to the WebView.
	 */
	protected void authorize(TunableOAuthService service, String url) {
		log("web()");

		boolean useChrome = false;
		String chromePackageName = null;

		log("web() / 1");

		if (Build.VERSION.SDK_INT >= 16) {
			log("web() / 2");
			// Providers that are opened in Chrome custom tabs when Chrome is available
			if (loginArgs.port == 1 || loginArgs.port == 6 || loginArgs.port == 5 || loginArgs.port == 7) {
				log("web() / 3");
				chromePackageName = CustomTabsHelper.getPackageNameToUse(getContext());
				log("web() / 3 / %s", chromePackageName);
				if (chromePackageName != null) {
					useChrome = true;
				}
			}
		}

		if (useChrome) {
			log("web() / 4");
			authorizeInChrome(service, url, chromePackageName);
		} else {
			log("web() / 5");
			loginInWebView(service, url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void loginInWebView(final TunableOAuthService service, final String url) {
		log("web_in_webView()");
		showAll(webView);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				log("onPageStarted(%s)", url);
				super.onPageStarted(view, url, favicon);
				progressIndicator.beginLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				log("onPageFinished(%s)", url);
				super.onPageFinished(view, url);
				progressIndicator.endLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				log("shouldOverrideUrlLoading(%s)", url);
				// Hide the web view as soon as the provider redirects to the callback url.

				boolean handled;

				// A URL that starts with the provider's name is the callback. Returning true keeps
				// the WebView from loading it; the view is hidden and the token exchange runs in
				// the background, because it makes network calls.
				if (url.startsWith(provider.getName())) {
					hideAll(webView);
					runWithProgress(new Runnable() {
						@Override
						public void run() {
							handleRedirect(service, url);
						}
					});
					handled = true;
				} else {
					handled = super.shouldOverrideUrlLoading(view, url);
				}

				return handled;
			}
		});

		// Chooses one of three sources: the clientSecret extra loaded as a URL, the clientId extra
		// loaded as HTML under base path with each scopes entry set as a cookie on path, or the
		// authorization URL built in startLogin.
		if (isNotEmptyString(loginArgs.clientSecret)) {
			webView.loadUrl(loginArgs.clientSecret);
		} else if (isNotEmptyString(loginArgs.path)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			for (String cookie : loginArgs.scopes) {
				cookieManager.setCookie(loginArgs.path, cookie);
			}
			// The cookie sync runs before loadDataWithBaseURL so the page loaded under path
			// already sees the cookies set above.
			CookieSyncManager.createInstance(this);
			CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
			cookieSyncManager.sync();

			webView.loadDataWithBaseURL(loginArgs.path, loginArgs.clientId, HTML_CONTENT_TYPE, "utf-8", null);
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * Runs the task on a background thread with the refresh indicator on; endRefreshing sits in
	 * finally, so the indicator stops even when the task throws.
	 */
	protected void runWithProgress(final Runnable runnable) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				progressIndicator.beginRefreshing();
				try {
					runnable.run();
				} finally {
					progressIndicator.endRefreshing();
				}
			}
		});
	}

	/**
	 * Turns a callback URL into a token. An "error" parameter shows a dialog that cancels on
	 * dismiss. An "access_token" parameter is used directly (implicit flow). Otherwise the "code"
	 * parameter is exchanged through the service. Any exception opens ErrorActivity with request
	 * code 2, which onActivityResult maps to a cancel.
	 */
	protected void handleRedirect(TunableOAuthService service, String url) {
		log("onRedirect");

		decreaseIndent();
		try {
			Uri uri = Uri.parse(url);

			String error = uri.getQueryParameter("error");
			final String errorDescription = uri.getQueryParameter("error_description");

			if (isNotEmptyString(error)) {
				final String error1 = error;
				final Runnable onDismiss = new Runnable() {
					@Override
					public void run() {
						formatFeatureId(RESULT_CANCELED);
					}
				};
				runOnUi(new Runnable() {
					@Override
					public void run() {
						Dialogs.showMessage(getContext(), String.format("%s (%s)", error1, errorDescription), onDismiss);
					}
				});
				return;
			}

			// VK may return the parameters in the fragment; turn it into a query to parse them.
			String urlString = toStringOrNull(uri);
			// Example: "...blank.html#access_token=t&expires_in=3600" becomes
			// "...blank.html?access_token=t&expires_in=3600", so getQueryParameter below can read
			// both values.
			if (StringUtils.startsWith(urlString, "https://oauth.vk.com/blank.html#")) {
				urlString = StringUtils.replace(urlString, "blank.html#", "blank.html?");
				uri = Uri.parse(urlString);
			}

			String accessToken = uri.getQueryParameter("access_token");
			final String code = uri.getQueryParameter("code");

			final Token token;
			if (isNotEmptyString(accessToken)) {
				log("Got the Access Token!");
				final String expiresIn = uri.getQueryParameter("expires_in");
				final String state = uri.getQueryParameter("state");
				Date expiredAt = ExpiringToken.expiryOf(expiresIn);
				// The whole callback URI is kept as the token's raw response, matching what
				// getRawResponse logs below.
				token = new ExpiringToken(accessToken, null, expiredAt, toStringOrNull(uri));
			} else {
				final Verifier verifier = new Verifier(code);
				log("Trading the Request Token for an Access Token...");
				// This network call is why handleRedirect is only ever reached through
				// runWithProgress, off the UI thread.
				token = service.getAccessToken(requestToken, verifier, OAuthServices.timeouts);
				log("Got the Access Token!");
			}

			accessToken = token.getToken();
			String secret = token.getSecret();

			log("accessToken.getRawResponse(): %s", redact(token.getRawResponse()));
			log("token: %s", redact(accessToken));
			log("secret: %s", redact(secret));

			saveAccount(service, token);
			log("Login is completed");
		} catch (Exception e) {
			Track.it(e);
			ErrorActivity.startForResult(this,
					e,
					(e instanceof OAuthErrorException ? ((OAuthErrorException) e).details : null),
					2);
			return;
		} finally {
			increaseIndent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 comes only from the ErrorActivity launch in handleRedirect; every other
		// code goes to resultLauncher, which serves startActivityWithCallback.
		if (requestCode == 2) {
			formatFeatureId(RESULT_CANCELED);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			resultLauncher.deliverResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Prefixes each message and hands it with its format arguments to Track under the "OAuth" tag.
	 */
	private void log(String message, Object... args) {
		message = "[OAuthLoginActivity] " + message;
		Track.me("OAuth", message, args);
	}

	// Keeps credentials out of the diagnostic log.
	private static String redact(String value) {
		// A null value stays null, so the log still shows whether a token or secret was present.
		return value == null ? null : "***";
	}

	/**
	 * Finds the signed-in identity from server, or else from provider.buildAuthorizationUrl
	 * applied to the token. With username set, the identity must equal it ignoring case before the
	 * token is saved for that account. With no username, the identity must not be one the store
	 * already handles. Failures show an error; successes report RESULT_OK.
	 */
	private void saveAccount(TunableOAuthService service, Token accessToken) throws Exception {
		// discover account
		String autoDiscoveredEmailOrUsername;

		if (isNotEmptyString(loginArgs.server)) {
			// Yahoo!
			autoDiscoveredEmailOrUsername = loginArgs.server;
		} else {
			autoDiscoveredEmailOrUsername = provider.buildAuthorizationUrl(service, accessToken);
		}

		if (isNotEmptyString(loginArgs.username)) {
			if (!equalsIgnoreCase(autoDiscoveredEmailOrUsername, loginArgs.username)) {
				showError("ERROR: You signed with wrong account. Expected '%s', but was '%s'.", loginArgs.username, autoDiscoveredEmailOrUsername);
			} else {
				// in 'edit setting' mode
				accountStore.saveToken(loginArgs.port, loginArgs.username, accessToken);
				formatFeatureId(RESULT_OK);
			}
		} else {
			// in 'add account' mode
			if (accountStore.canHandle(loginArgs.port, autoDiscoveredEmailOrUsername)) {
				showError("ERROR: This account already was added.");
			} else {
				accountStore.onAccessToken(loginArgs.port, autoDiscoveredEmailOrUsername, accessToken);
				log("Successfully added account.");
				formatFeatureId(RESULT_OK);
			}
		}
	}

	/**
	 * Formats the message with args and passes it to accountStore.startAuthorization on the UI
	 * thread, together with a dismiss action that ends the flow as cancelled.
	 */
	private void showError(final String message, final Object... args) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				Runnable onDismiss = new Runnable() {
					@Override
					public void run() {
						formatFeatureId(RESULT_CANCELED);
					}
				};
				accountStore.startAuthorization(getContext(), String.format(message, args), onDismiss);
			}
		});
	}

	/**
	 * Sets the result, then starts this same concrete class with CLEAR_TOP and "Terminate". The
	 * instance is brought forward, receives the intent through onNewIntent, and onResume then
	 * finishes it. The same result path works whether the user is currently in the WebView or a
	 * custom tab.
	 */
	private void formatFeatureId(final int resultCode) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				setResult(resultCode);
				// Bring this activity back to the front; it finishes itself on `Terminate` (see onNewIntent()).
				Class<? extends OAuthLoginActivityBase> clazz = getSelf().getClass();
				Context context = getContext();
				Intent intent = new Intent(context, clazz);
				intent.addFlags(0
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Terminate", true);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Sends a GET with each params entry added as a query parameter and the given value as a
	 * Bearer token. Example: url U with {fields: id} requests "U?fields=id". The response body is
	 * parsed as one JSON object.
	 */
	public JSONObject requestJson(String url, Map<String, String> params, String authorization) throws Exception {
		HttpClient httpClient = createHttpClient();
		URIBuilder builder = new URIBuilder(url);
		for (String name : params.keySet()) {
			builder.addParameter(name, params.get(name));
		}
		URI uri = builder.build();
		HttpGet request = new HttpGet(uri);
		request.addHeader("Authorization", String.format("Bearer %s", authorization));
		HttpResponse response = httpClient.execute(request);
		HttpEntity entity = response.getEntity();
		JSONObject jsonObject = parseJson(entity);
		return jsonObject;
	}

	private HttpClient createHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * Decodes the body with the charset from Content-Type and closes the stream in finally, even
	 * when JSON parsing fails.
	 */
	public static JSONObject parseJson(HttpEntity entity) throws Exception {
		Charset charset = getCharset2(entity.getContentType());
		InputStream in = entity.getContent();
		try {
			String utf = FileUtils.readString(in, charset);
			return new JSONObject(utf);
		} finally {
			in.close();
		}
	}

	/**
	 * Example: "application/json; charset=ISO-8859-1" gives ISO-8859-1. With no header, or
	 * "application/json" with no charset, Charsets.DEFAULT is used.
	 */
	private static Charset getCharset2(Header contentType) {
		if (contentType != null) {
			ContentType parsed = ContentType.parse(contentType.getValue());
			Charset charset = parsed.getCharset();
			if (charset != null) {
				return charset;
			}
		}
		return Charsets.DEFAULT;
	}

	/**
	 * Binds to the browser's custom-tabs service; the tab opens only once onServiceConnected runs.
	 * The callback and connection are kept in fields for the lifetime of the activity.
	 */
	protected void authorizeInChrome(TunableOAuthService service, String url, String chromePackageName) {
		log("web_in_chrome(chromePackageName = %s)", chromePackageName);

		final Uri uri = Uri.parse(url);
		final String chromePackageName1 = chromePackageName;

		customTabsCallbackHolder = new ServiceConnectionCallback() {
			@Override
			public void onServiceDisconnected() {
				log("onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(CustomTabsClient client) {
				log("onServiceConnected");
				launchCustomTab(client, chromePackageName1, uri);
			}
		};
		customTabsConnection = new org.chromium.customtabsclient.shared.ServiceConnection(customTabsCallbackHolder);
		boolean result = CustomTabsClient.bindCustomTabsService(getContext(), chromePackageName, customTabsConnection);
		log("bindCustomTabsService() = %s", result);
	}

	/**
	 * Resolves, starts and binds the custom-tabs service of the given package directly and logs
	 * each outcome; its connection callbacks only log.
	 */
	private void bindCustomTabsService2(TunableOAuthService service, String url, String chromePackageName) {
		log("web_in_chrome()");
		final String chromePackageName1 = chromePackageName;

		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				log("onServiceDisconnected()");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				log("onServiceConnected()");
			}
		};

		PackageManager pm = getAppPackageManager();

		Intent serviceIntent = new Intent();
		serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
		serviceIntent.setPackage(chromePackageName1);
		ResolveInfo ri = pm.resolveService(serviceIntent, 0);
		boolean resolveService = ri != null;

		log("resolveService() = %s", resolveService);

		Context context = getContext();

		Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
		intent.setPackage(chromePackageName1);
		ComponentName startService = context.startService(intent);
		log("startService() = %s", startService);
		if (startService != null) {
			log(" \\-> getClassName() = %s", startService.getClassName());
			log(" \\-> getPackageName() = %s", startService.getPackageName());
			log(" \\-> describeContents() = %s", startService.describeContents());
		}

		boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
		log("bindCustomTabsService() = %s", result);
	}

	private void launchCustomTab(CustomTabsClient client, String chromePackageName1, Uri uri) {
		log("onClientReady()");
		// The session callback only logs navigation events and dumps their extras; completion is
		// detected from the redirect intent, not from here.
		CustomTabsSession session = client.newSession(new CustomTabsCallback() {
			@Override
			public void onNavigationEvent(int navigationEvent, Bundle extras) {
				log("onNavigationEvent(navigationEvent = %s, extras)", navigationEvent);
				DebugDump.dumpBundle(extras, "OAuth");
			}
		});
		CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();
		// Pinning the package keeps the URL in the browser chosen by CustomTabsHelper instead of
		// any other handler of the link.
		customTabsIntent.intent.setPackage(chromePackageName1);
		customTabsIntent.launchUrl(getContext(), uri);
	}

	/**
	 * Entry point for redirects arriving from a custom tab through logIntent; it runs the same
	 * handleRedirect as the WebView path, also off the UI thread.
	 */
	protected void handleRedirectUri(final Uri uri) {
		runWithProgress(new Runnable() {
			@Override
			public void run() {
				handleRedirect(service, uri.toString());
			}
		});
	}

	/**
	 * Logs the default handler for plain web links and each candidate browser's app and package
	 * details, noting for each whether its package resolves a custom-tabs service. A failed
	 * package lookup is only logged.
	 */
	private void logAvailableBrowsers() {
		log("experiment01 / 1");
		PackageManager pm = getContext().getPackageManager();
		Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
		ResolveInfo defaultResolveInfo = pm.resolveActivity(activityIntent, 0);
		log("experiment01 / 2");
		if (defaultResolveInfo != null) {
			log("experiment01 / 3");
			log("experiment01 / 3 / %s", defaultResolveInfo.activityInfo.packageName);
		}
		List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(activityIntent, 0);
		List<String> chromes = new ArrayList<String>();
		log("experiment01 / 4 / activities / %s", sizeOf(resolvedActivities));
		log("--");
		for (ResolveInfo info : resolvedActivities) {
			log("experiment01 / 4 / activities / packageName = %s", info.activityInfo.packageName);
			log("experiment01 / 4 / activities / name = %s", info.activityInfo.name);
			log("experiment01 / 4 / activities / targetActivity = %s", info.activityInfo.targetActivity);
			ApplicationInfo appInfo = info.activityInfo.applicationInfo;
			log("experiment01 / 4 / activities / appInfo / name = %s", appInfo.name);
			log("experiment01 / 4 / activities / appInfo / packageName= %s", appInfo.packageName);
			log("experiment01 / 4 / activities / appInfo / processName = %s", appInfo.processName);
			log("experiment01 / 4 / activities / appInfo / targetSdkVersion = %s", appInfo.targetSdkVersion);
			log("experiment01 / 4 / activities / appInfo / sourceDir = %s", appInfo.sourceDir);
			log("experiment01 / 4 / activities / appInfo / nonLocalizedLabel = %s", appInfo.nonLocalizedLabel);

			try {
				PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
				log("experiment01 / 4 / activities / packageInfo / versionName = %s", packageInfo.versionName);
				log("experiment01 / 4 / activities / packageInfo / versionCode = %s", packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				Track.it(e);
				log("experiment01 / 4 / activities / packageInfo / %s", e.getMessage());
			}

			Intent customTabServiceIntent = new Intent();
			customTabServiceIntent.setAction("android.support.customtabs.action.CustomTabsService");
			customTabServiceIntent.setPackage(info.activityInfo.packageName);
			ResolveInfo serviceResolveInfo = pm.resolveService(customTabServiceIntent, 0);
			if (serviceResolveInfo != null) {
				log("experiment01 / Service resolved");
				chromes.add(info.activityInfo.packageName);
			} else {
				log("experiment01 / Service NOT resolved");
			}
			log("--");
		}
	}

	/**
	 * Fills a bug report with device details and logs it as JSON, so each sign-in log records the
	 * device it ran on.
	 */
	private void logDeviceInfo() {
		BugReport report = new BugReport();
		CopyOptions.fillReport(report, false);
		log("About device");
		String json = DebugDump.objectToJsonString(report);
		log(json);
	}

	/**
	 * True only on API 16+ for ports 1 and 6 when no custom-tabs package is found. Those ports
	 * need a custom tab, while ports 5 and 7 may fall back to the WebView in authorize.
	 */
	private boolean isChromeRequired() {
		log("1.1");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			log("1.2");
			if (loginArgs.port == 1 || loginArgs.port == 6) {
				log("1.3");
				if (CustomTabsHelper.getPackageNameToUse(getContext()) == null) {
					log("1.4");
					return true;
				}
			}
		}

		return false;
	}

	final OAuthLoginActivityBase getSelf() {
		return this;
	}

	// UiHost, for the progress bar; the sign-in work runs off the UI thread.

	private final ActivityResultLauncher resultLauncher = new ActivityResultLauncher(this);

	@Override
	public Context getContext() {
		return this;
	}

	protected void runOnUi(Runnable runnable) {
		runOnUiThread(runnable);
	}

	protected void runInBackground(Runnable runnable) {
		BackgroundRunner.run(getClass(), runnable);
	}

	/**
	 * Single-argument form; it supplies a no-op for the case where the activity is not available.
	 */
	@Override
	public void runWhenActive(Runnable runnable) {
		runWhenActive(runnable, new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void runWhenActive(Runnable whenActive, Runnable whenUnavailable) {
		// isFinishing() is passed in so ActivityRunner can decide between the two runnables.
		ActivityRunner.runWhenActive(this, isFinishing(), whenActive, whenUnavailable);
	}

	@Override
	public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener) {
		resultLauncher.startForResult(intent, requestCode, listener);
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
