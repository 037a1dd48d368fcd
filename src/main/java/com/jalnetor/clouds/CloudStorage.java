/*
 * Base for one cloud's storage: it holds the signed-in account and the HTTP helpers that the Box
 * and Dropbox subclasses combine into their file calls. A request is built with open, which routes
 * the URL through Clouds.resolve and adds the current account's Bearer token. A body can then be
 * added with send, sendFile, openJson or sendMultipart, and the answer is read with receive or
 * readJson, which turn error statuses into CloudException subclasses. The account field is shared
 * by every request, so exchangeCode or setAccount has to run before calls that need a token.
 * IOExceptions from these helpers come back as HostException or ConnectionException through
 * toCloudException.
 */
package com.jalnetor.clouds;

import com.jalnetor.clouds.config.Clouds;
import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.entity.CloudLoginData;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.exceptions.AuthorizationFailedException;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.clouds.exceptions.ConflictPathNameCloudException;
import com.jalnetor.clouds.exceptions.ConnectionException;
import com.jalnetor.clouds.exceptions.HostException;
import com.jalnetor.clouds.exceptions.NotAuthorizationException;
import com.jalnetor.clouds.exceptions.PathNotExistsCloudException;
import com.jalnetor.clouds.interfaces.CloudPreference;
import com.jalnetor.clouds.login.CloudLoginer;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.pub.clouds.interfaces.OnProgressListener;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import my.org.json.JSONException;
import my.org.json.JSONObject;

/**
 * One cloud: its signed-in account, its stored accounts and the file calls the browser makes. All
 * clouds sign in on the web (OAuth 2 code flow through {@link CloudLoginer}) and send the token as
 * a Bearer header. Calls block, so they run off the main thread.
 */
public abstract class CloudStorage {
	/**
	 * Read by open on every request; while it is null, or its token is null, requests go out
	 * without an Authorization header.
	 */
	protected CloudAccount account;
	/**
	 * Where this cloud's accounts are kept; logout clears it.
	 */
	private final CloudPreference preference;
	/**
	 * Used as given by getAuthorizationUrl and exchangeCode; each subclass passes its cloud's two
	 * endpoints.
	 */
	private final String authorizeUrl;
	private final String tokenUrl;

	protected CloudStorage(CloudPreference preference, String authorizeUrl, String tokenUrl) {
		this.preference = preference;
		this.authorizeUrl = authorizeUrl;
		this.tokenUrl = tokenUrl;
	}

	/**
	 * Always true in this base, and neither the Box nor the Dropbox storage overrides it.
	 */
	public boolean isWebLogin() {
		return true;
	}

	/**
	 * Opens the sign-in page; the account reaches data.onLogin once the page hands back a code, so
	 * this returns null.
	 */
	public CloudAccount login(CloudLoginData data) throws CloudException {
		// Set before handing data to CloudLoginer, so the login flow carries this storage with it.
		data.storage = this;
		CloudLoginer.login(data);
		return null;
	}

	public CloudAccount getAccount() {
		return account;
	}

	public void setAccount(CloudAccount account) {
		this.account = account;
	}

	/** Signs out and forgets the stored accounts of this cloud. */
	public void logout() {
		// Both steps run, so after logout, requests carry no token and readAccounts on the
		// preference returns an empty list.
		account = null;
		preference.clear();
	}

	public CloudPreference getPreference() {
		return preference;
	}

	/**
	 * Subclasses return their key pair; getAuthorizationUrl and exchangeCode URL-encode them into
	 * the sign-in URL and the token form.
	 */
	protected abstract String getClientId();

	protected abstract String getClientSecret();

	public String getAuthorizationUrl(String redirectUri, String state) {
		// Uses "&" when the endpoint already has a query string; the Box endpoint has none, so its
		// URL reads ".../authorize?response_type=code&client_id=...&redirect_uri=...&state=...".
		return authorizeUrl + (authorizeUrl.contains("?") ? "&" : "?") + "response_type=code&client_id=" + encode(getClientId()) + "&redirect_uri="
				+ encode(redirectUri) + "&state=" + encode(state);
	}

	/** Trades the code from the sign-in page for a token; the new account becomes the current one. */
	public CloudAccount exchangeCode(String username, String code, String redirectUri) throws CloudException {
		String form = "grant_type=authorization_code&code=" + encode(code) + "&redirect_uri=" + encode(redirectUri)
				+ "&client_id=" + encode(getClientId()) + "&client_secret=" + encode(getClientSecret());
		HttpURLConnection c = open("POST", tokenUrl);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// readJson throws on a non-2xx answer (a 401 becomes AuthorizationFailedException), so
		// account is not touched when the exchange fails.
		JSONObject json = readJson(send(c, form.getBytes()));
		CloudAccount result = new CloudAccount(username, null);
		result.token = json.optString("access_token", null);
		// A 2xx answer without access_token still counts as a failed sign-in, and the current
		// account stays as it was.
		if (result.token == null)
			throw new AuthorizationFailedException();
		// Only the in-memory account changes; this method does not write it to the preference.
		account = result;
		return result;
	}

	/** Lists a folder (the root when null) and returns it with its contents filled. */
	public abstract CloudDirectory dir(CloudDirectory directory) throws CloudException;

	public abstract InputStream getFile(CloudFile file) throws CloudException;

	public abstract CloudFile uploadFile(File src, String dstName, CloudDirectory dst, OnProgressListener listener,
			BreakFlag flag) throws CloudException;

	public abstract CloudDirectory createFolder(CloudDirectory parent, String name) throws CloudException;

	public abstract void delete(CloudEntry entry) throws CloudException;

	// #region HTTP

	protected static String encode(String s) {
		try {
			// URLEncoder does form encoding, which turns spaces into "+", so they are changed to
			// "%20"; "a b" becomes "a%20b", and null is encoded as "".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20");
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException; UTF-8 is always available on the
			// JVM, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** Reads the ISO 8601 times the clouds send ("2015-05-12T15:50:38Z", with or without fractions or an offset). */
	protected static Date parseDate(String s) {
		if (s == null || s.length() == 0)
			return null;
		// The order matters: first the fraction goes ("15:50:38.123Z" to "15:50:38Z"), then "Z"
		// becomes "+0000", then an offset loses its colon ("+02:00" to "+0200"), leaving the
		// single form that the "Z" pattern letter parses.
		s = s.replaceAll("\\.\\d+", "").replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s);
		} catch (ParseException e) {
			// Unparseable text yields null, the same as a missing time.
			return null;
		}
	}

	protected static String child(CloudDirectory parent, String name) {
		// A null parent or a parent with a null path counts as the root, so child(null, "a") gives
		// "/a", while a parent "/docs" gives "/docs/a" and a parent "/" gives "/a".
		String path = parent == null || parent.path == null ? "" : parent.path;
		return (path.endsWith("/") ? path : path + "/") + name;
	}

	protected HttpURLConnection open(String method, String url) throws CloudException {
		try {
			// Every request goes through Clouds.resolve, so the "cloudsync.api.server" property
			// redirects all clouds at once.
			HttpURLConnection c = (HttpURLConnection) new URL(Clouds.resolve(url)).openConnection();
			c.setRequestMethod(method);
			c.setInstanceFollowRedirects(true);
			if (account != null && account.token != null)
				c.setRequestProperty("Authorization", "Bearer " + account.token);
			return c;
		} catch (IOException e) {
			throw toCloudException(e);
		}
	}

	protected HttpURLConnection openJson(String method, String url, JSONObject body) throws CloudException {
		HttpURLConnection c = open(method, url);
		c.setRequestProperty("Content-Type", "application/json");
		// The JSON is sent at once, so the caller gets a connection whose body is already written
		// and only has to read the answer.
		return send(c, body.toString().getBytes());
	}

	protected HttpURLConnection send(HttpURLConnection c, byte[] body) throws CloudException {
		try {
			c.setDoOutput(true);
			// Fixed-length streaming needs the exact byte count in advance; body.length is the
			// length of the byte array, not a character count.
			c.setFixedLengthStreamingMode(body.length);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			return c;
		} catch (IOException e) {
			throw toCloudException(e);
		}
	}

	/** Streams a file as the request body (with an optional prefix and suffix, for multipart). */
	protected HttpURLConnection sendFile(HttpURLConnection c, byte[] prefix, File file, byte[] suffix, BreakFlag flag)
			throws CloudException {
		try {
			c.setDoOutput(true);
			// The declared length must match what is written: prefix bytes, plus file.length(),
			// plus suffix bytes, with the file bytes copied by FileUtils.copyStream between the
			// two arrays.
			c.setFixedLengthStreamingMode(prefix.length + file.length() + suffix.length);
			OutputStream out = c.getOutputStream();
			out.write(prefix);
			FileUtils.copyStream(file, out, flag);
			out.write(suffix);
			out.close();
			return c;
		} catch (IOException e) {
			throw toCloudException(e);
		}
	}

	/** Sends a two-part body: the metadata part, then the file's bytes. */
	protected JSONObject sendMultipart(String url, String type, String metaHeaders, String meta, String fileHeaders,
			File file, BreakFlag flag) throws CloudException {
		// The boundary is "clouds" plus the current milliseconds, for example
		// "clouds1431445838000"; it appears in the Content-Type header and between the parts.
		String boundary = "clouds" + System.currentTimeMillis();
		HttpURLConnection c = open("POST", url);
		c.setRequestProperty("Content-Type", type + "; boundary=" + boundary);
		// The layout is: boundary line, meta part headers, blank line, meta, the next boundary,
		// file part headers, blank line; the file bytes follow, then the suffix closes the body
		// with the final "--" boundary.
		String prefix = "--" + boundary + "\r\n" + metaHeaders + "\r\n\r\n" + meta + "\r\n--" + boundary + "\r\n"
				+ fileHeaders + "\r\n\r\n";
		String suffix = "\r\n--" + boundary + "--\r\n";
		try {
			// Both strings are turned into UTF-8 bytes before sendFile measures them, so non-ASCII
			// names still give the right Content-Length.
			return readJson(sendFile(c, prefix.getBytes("UTF-8"), file, suffix.getBytes("UTF-8"), flag));
		} catch (IOException e) {
			throw toCloudException(e);
		}
	}

	/** The response body of a successful call; error statuses become the matching exception. */
	protected InputStream receive(HttpURLConnection c) throws CloudException {
		try {
			int status = c.getResponseCode();
			// Any 2xx status counts as success.
			if (status / 100 == 2)
				return c.getInputStream();
			// getErrorStream can be null when there is no error body; readText then gives "", so
			// the message is just the status, for example "404 ".
			String message = status + " " + readText(c.getErrorStream());
			if (status == 401)
				throw new AuthorizationFailedException();
			if (status == 403)
				throw new NotAuthorizationException(message);
			// Because && binds tighter than ||, a 409 whose body contains "not_found" becomes
			// PathNotExistsCloudException; this test runs first, so such a 409 never reaches the
			// conflict branch below.
			if (status == 404 || status == 409 && message.contains("not_found"))
				throw new PathNotExistsCloudException(message);
			if (status == 409 || status == 412)
				throw new ConflictPathNameCloudException(message);
			throw new CloudException(message);
		} catch (IOException e) {
			throw toCloudException(e);
		}
	}

	protected JSONObject readJson(HttpURLConnection c) throws CloudException {
		try {
			String text = readText(receive(c));
			// An empty body, such as a DELETE that answers with no content, yields an empty object
			// instead of a parse error.
			return text.length() == 0 ? new JSONObject() : new JSONObject(text);
		} catch (JSONException e) {
			throw new CloudException(e);
		} catch (IOException e) {
			throw toCloudException(e);
		}
	}

	private static String readText(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			FileUtils.copyStream(in, bytes);
		} finally {
			// The stream is closed even when copying fails, which also releases the connection's
			// stream.
			in.close();
		}
		return bytes.toString("UTF-8");
	}

	protected static CloudException toCloudException(IOException e) {
		if (e instanceof UnknownHostException)
			return new HostException(e.getMessage());
		// String.valueOf keeps the exception class in the message, for example
		// "java.net.SocketTimeoutException: timeout".
		return new ConnectionException(String.valueOf(e));
	}

	// #endregion HTTP
}
