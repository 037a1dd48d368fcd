package com.elmelia.oauth;

import java.util.concurrent.TimeUnit;

import com.jalnetor.commons.utils.CommonUtils;

import org.scribe.a.a_2;
import org.scribe.a.a.aa;
import org.scribe.a.a.am;
import org.scribe.a.a.bd;
import org.scribe.a.a.u;
import org.scribe.d.f;
import org.scribe.d.g;
import org.scribe.d.h;
import org.scribe.d.j;
import org.scribe.e.d;

public class OAuthServices {

	// Configure timeouts to 5 sec.
	public static final g timeouts = new g() {

		@Override
		public void a(f availableConfig) {
			availableConfig.a(5, TimeUnit.SECONDS);
			availableConfig.b(5, TimeUnit.SECONDS);
		}

	};

	/**
	 * Each call builds a new service builder with the callback set.
	 */
	public static a_2 imapServiceFor(String callback) {
		return createImapService().a(callback);
	}

	public static a_2 mailServiceFor(String callback) {
		return createMailService().a(callback);
	}

	public static a_2 imapSmtpServiceFor(String callback) {
		return createImapSmtpService().a(callback);
	}

	/**
	 * Builds from caller-supplied credentials; an empty or null scope is left off.
	 */
	public static a_2 createCustomService(String key, String secret, String scope, String callback) {
		return buildService(u.class, key, secret, scope).a(callback);
	}

	public static a_2 createImapService() {
		return buildService(aa.class, "YOUR_API_KEY_1", "YOUR_API_SECRET_1", "wl.imap wl.offline_access wl.emails");
	}

	public static a_2 createMailService() {
		String key = "YOUR_API_KEY_2";
		String secret = "YOUR_API_SECRET_2";
		String scope = "mail-x";
		return buildService(bd.class, key, secret, scope);
	}

	public static a_2 createImapSmtpService() {
		String scope = "imap_smtp email";
		return buildService(org.scribe.a.a.b.class, "YOUR_API_KEY_3", "YOUR_API_SECRET_3", scope);
	}

	public static a_2 callbackServiceFor(String callback) {
		return createCallbackService().a(callback);
	}

	public static a_2 createCallbackService() {
		String key = "YOUR_API_KEY_4";
		String secret = "YOUR_API_SECRET_4";
		// A null scope means no scope is sent; see buildService.
		String scope = null;

		// This callback URL is fixed and overrides any callback a caller would pass.
		String callbackUrl = "elmelia://oauth_callback";
		return buildService(am.class, key, secret, scope).a(callbackUrl);
	}

	/**
	 * Returns a builder, not a built service; callers add a callback or other settings. The scope
	 * is set only when non-empty.
	 */
	public static a_2 buildService(Class<? extends org.scribe.a.a.c> provider, String key, String secret, String scope) {
		a_2 sb = new a_2();
		sb.a(provider);
		sb.b(key);
		sb.c(secret);
		if (CommonUtils.isNotEmptyString(scope)) {
			sb.d(scope);
		}
		// The extra builder option depends on the global flag in OAuthTokens, which is read at
		// build time.
		if (OAuthTokens.isEnabled()) {
			sb.a();
		}
		return sb;
	}

	public static h getAccessToken(d service, org.scribe.d.c verifier) {
		// The service argument is not used here.
		return verifier.a(timeouts);
	}

	/**
	 * Passes the token and verifier to the service before taking the result with the shared
	 * 5-second timeouts.
	 */
	public static h getAccessTokenFor(d service, org.scribe.d.c verifier, j accessToken) {
		service.a(accessToken, verifier);
		return verifier.a(timeouts);
	}

}
