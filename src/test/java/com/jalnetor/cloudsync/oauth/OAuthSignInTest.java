package com.jalnetor.cloudsync.oauth;

import static com.jalnetor.cloudsync.oauth.CloudTestSupport.find;
import static com.jalnetor.cloudsync.oauth.CloudTestSupport.followAuthorize;
import static com.jalnetor.cloudsync.activity.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;
import android.webkit.WebView;
import android.widget.Button;

import com.jalnetor.cloudsync.activity.AddAccountActivity;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Signing in to each cloud from the login buttons of "Add account": the login activity shows the
 * provider's page (the test plays the browser, allowing access at the stand-in server), trades
 * the code for tokens and stores the account.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthSignInTest {
	/**
	 * Each test gets a new folder for the server's storage, which the rule deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private CloudServer server;

	@Before
	public void startServer() throws Exception {
		server = CloudServer.start(folder.newFolder("clouds"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void signsInToBox() throws Exception {
		// The last two arguments are the provider id and the account name expected on the stored
		// row.
		signInInWebView(clickLogin("Box"), 8, CloudServer.EMAIL);
	}

	@Test
	public void signsInToDropbox() throws Exception {
		signInInWebView(clickLogin("Dropbox"), 7, CloudServer.EMAIL);
	}

	@Test
	public void signsInToVk() throws Exception {
		// LoginScreen shows the vk.com button in debug builds only; it makes this call.
		AddAccountActivity screen = startApp();
		// The provider is started directly, without a button, from the AddAccountActivity
		// instance.
		SyncUtils.startOAuthForProvider(screen, 9);
		// For this provider, the stored account name is the user's first and last name joined by a
		// space, not the email.
		signInInWebView(screen, 9, CloudServer.FIRST_NAME + " " + CloudServer.LAST_NAME);
	}

	/**
	 * Google's sign-in needs a browser with Custom Tabs; the browser hands the redirect to the app,
	 * which passes it on to the waiting login activity.
	 */
	@Test
	public void signsInToGoogleDriveThroughTheBrowser() throws Exception {
		// The browser must be installed before the click, so that the app finds a browser with
		// Custom Tabs when it opens the sign-in.
		installCustomTabsBrowser();
		AddAccountActivity screen = clickLogin("Google Drive");
		ActivityController<OAuthLoginActivity> login = openLogin(screen);

		// The login activity opens the provider's page in the browser's Custom Tab.
		Intent tab;
		// Started intents are read one by one until the one aimed at the fake browser's package,
		// which carries the authorize URL.
		do {
			tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!"com.example.browser".equals(tab.getPackage()));
		// followAuthorize fails unless the server answers 302, and gives back the Location header,
		// which holds the redirect with the code.
		String redirect = followAuthorize(tab.getData().toString());

		// The redirect arrives as a VIEW intent, as the browser would hand it to the app.
		ActivityController<OAuthRedirectActivity> receiver = Robolectric.buildActivity(OAuthRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).setup();
		// The tab covered the login activity; the redirect brings it back.
		login.pause().newIntent(shadowOf(receiver.get()).getNextStartedActivity()).resume();
		// For this provider, the account is listed under the server's email.
		assertListed(login.get(), 6, CloudServer.EMAIL);
	}

	@Test
	public void refusedAccessCancelsTheSignIn() throws Exception {
		AddAccountActivity screen = clickLogin("Box");
		// The count before the sign-in lets the test check at the end that a refusal adds no row.
		int accounts = SyncUtils.getOAuthTable().getAll().size();
		ActivityController<OAuthLoginActivity> login = openLogin(screen);
		WebView web = find(login.get().getWindow().getDecorView(), WebView.class, null);
		// The callback URL carries an error in place of a code, as if the user had refused access
		// on the provider's page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "elmelia://oauth_callback?error=access_denied&error_description=denied");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// The dialog shows the error and its description as "error (description)".
		assertEquals("access_denied (denied)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(accounts, SyncUtils.getOAuthTable().getAll().size());
	}

	private AddAccountActivity startApp() {
		// setup creates, starts and resumes the activity, so its buttons are laid out and can be
		// clicked.
		return Robolectric.buildActivity(AddAccountActivity.class).setup().get();
	}

	private AddAccountActivity clickLogin(String cloud) {
		AddAccountActivity screen = startApp();
		// The button is matched by its exact text; a missing button fails with a
		// NullPointerException.
		find(screen.getWindow().getDecorView(), Button.class, cloud).performClick();
		return screen;
	}

	private ActivityController<OAuthLoginActivity> openLogin(AddAccountActivity screen) {
		// The login button starts OAuthLoginActivity for a result, and the test builds that
		// activity from the same intent.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(OAuthLoginActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<OAuthLoginActivity> login = Robolectric.buildActivity(OAuthLoginActivity.class, intent).setup();
		// Idling the main looper runs the work posted during setup, so the WebView has loaded its
		// page before the test reads it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return login;
	}

	private void signInInWebView(AddAccountActivity screen, int providerId, String account) throws Exception {
		OAuthLoginActivity login = openLogin(screen).get();
		WebView web = find(login.getWindow().getDecorView(), WebView.class, null);
		// The WebView's last loaded URL is the authorize page, which the test fetches as the
		// browser would.
		String redirect = followAuthorize(shadowOf(web).getLastLoadedUrl());
		// The client must return true, meaning it takes the callback URL itself instead of letting
		// the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
		assertListed(login, providerId, account);
	}

	private void assertListed(final Activity login, final int providerId, final String account) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The login activity sets RESULT_OK once the code has been traded for tokens and
				// the account stored.
				return shadowOf(login).getResultCode() == Activity.RESULT_OK;
			}
		});
		OAuthRow row = SyncUtils.getOAuthTable().findByProviderAndEmail(providerId, account);
		assertTrue(row.token.startsWith("access-"));
		assertTrue(SyncUtils.getOAuthTable().getAll().contains(row));
	}

	/** A browser package that offers the Custom Tabs service, as Chrome does. */
	private void installCustomTabsBrowser() throws Exception {
		// Registers a browser activity for http VIEW intents and a service that answers the Custom
		// Tabs action, both in one package.
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName activity = new ComponentName("com.example.browser", "com.example.browser.Browser");
		pm.addActivityIfNotPresent(activity);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		pm.addIntentFilterForActivity(activity, view);
		ComponentName service = new ComponentName("com.example.browser", "com.example.browser.CustomTabs");
		pm.addServiceIfNotPresent(service);
		pm.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
		// Binding to the Custom Tabs service returns this stub: warmup, newSession, mayLaunchUrl
		// and updateVisuals answer true, so the app's client can open a session.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				service, new ICustomTabsService.Stub() {
					@Override
					public boolean warmup(long flags) {
						return true;
					}

					@Override
					public boolean newSession(ICustomTabsCallback callback) {
						return true;
					}

					@Override
					public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> others) {
						return true;
					}

					@Override
					public Bundle extraCommand(String command, Bundle args) {
						return null;
					}

					@Override
					public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) {
						return true;
					}

					@Override
					public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri origin) {
						// The post-message channel is refused and postMessage returns 0.
						return false;
					}

					@Override
					public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) {
						return 0;
					}
				});
	}
}
