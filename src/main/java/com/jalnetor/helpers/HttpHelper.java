/*
 * Builds and runs HTTP GET and form-encoded POST requests, returning the response, its body stream
 * or its text. GET parameters pass through toNameValuePairs and appendQuery to form the query
 * string, and POST parameters become a URL-encoded form entity. Each call makes a new client with
 * its own thread-safe connection manager, capped at four connections, with https on port 443 bound
 * to SslSocketFactory. Streams returned by getStream and postStream are the caller's to close,
 * while readAsString closes its own.
 */
package com.jalnetor.helpers;

import com.jalnetor.commons.ssl.SslSocketFactory;
import com.jalnetor.commons.utils.Charsets;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import my.apache.http.HttpResponse;
import my.apache.http.client.ClientProtocolException;
import my.apache.http.client.HttpClient;
import my.apache.http.client.entity.UrlEncodedFormEntity;
import my.apache.http.client.methods.HttpGet;
import my.apache.http.client.methods.HttpPost;
import my.apache.http.client.utils.URLEncodedUtils;
import my.apache.http.conn.scheme.Scheme;
import my.apache.http.impl.client.DefaultHttpClient;
import my.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import my.apache.http.message.BasicNameValuePair;

public class HttpHelper {
	public static InputStream getStream(String url) throws Exception {
		return getContentStream(getResponse(url));
	}

	public static InputStream getStream(String url, Map<String, Object> get) throws Exception {
		return getContentStream(getResponse(url, get));
	}

	public static HttpResponse getResponse(String url) throws IOException, ClientProtocolException {
		// Delegates with an empty map, so no parameters are added by the caller.
		return getResponse(url, CommonUtils.newHashMap());
	}

	public static HttpResponse getResponse(String url, Map<String, Object> get) throws IOException, ClientProtocolException {
		// A new client and connection manager are created for every request, so nothing is reused
		// across calls.
		HttpClient client = createHttpClient();
		HttpGet request = createGetRequest(url, get);
		HttpResponse response = client.execute(request);
		return response;
	}

	public static HttpGet createGetRequest(String url, Map<String, Object> get) {
		url = buildUrl(url, get);
		HttpGet out = new HttpGet(url);
		return out;
	}

	public static String buildUrl(String url, Map<String, Object> get) {
		List<BasicNameValuePair> params = toNameValuePairs(get);
		url = appendQuery(url, params);
		return url;
	}

	private static String appendQuery(String url, List<BasicNameValuePair> params) {
		if (!CommonUtils.isEmptyList(params)) {
			// Skips adding a second "?" when the URL already ends with one; e.g. "a" with {k=v}
			// gives "a?k=v", and "a?" gives "a?k=v" as well.
			if (!url.endsWith("?")) {
				url += "?";
			}
			// Names and values are URL-encoded with Charsets.DEFAULT and joined into a single
			// query string.
			url += URLEncodedUtils.format(params, Charsets.DEFAULT);
		}
		return url;
	}

	public static InputStream postStream(String url, Map<String, Object> post) throws Exception {
		HttpClient client = createHttpClient();
		HttpPost request = new HttpPost(url);
		List<BasicNameValuePair> params = toNameValuePairs(post);
		request.setEntity(new UrlEncodedFormEntity(params));
		return getContentStream(client.execute(request));
	}

	public static List<BasicNameValuePair> toNameValuePairs(Map<String, Object> post) {
		List<BasicNameValuePair> params = CommonUtils.newArrayList();
		// Each value is turned into a string by stringValue, and parameter order follows the map's
		// key iteration order.
		for (String key : post.keySet()) {
			String value = stringValue(post.get(key));
			params.add(new BasicNameValuePair(key, value));
		}
		return params;
	}

	public static HttpResponse postResponse(String url, Map<String, Object> post) throws Exception {
		HttpClient client = createHttpClient();
		HttpPost request = new HttpPost(url);
		List<BasicNameValuePair> params = toNameValuePairs(post);
		request.setEntity(new UrlEncodedFormEntity(params));
		return client.execute(request);
	}

	public static InputStream getContentStream(HttpResponse response) throws IOException {
		// Hands back the entity's open stream without reading or closing it, so the caller owns
		// it.
		return response.getEntity().getContent();
	}

	public static HttpClient createHttpClient() {
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager();
		manager.setMaxTotal(4);
		HttpClient out = new DefaultHttpClient(manager);
		// The scheme is registered on the manager's registry after the client is built; the client
		// resolves schemes through that manager, so https requests still use SslSocketFactory.
		manager.getSchemeRegistry().register(new Scheme("https", new SslSocketFactory(), 443));
		return out;
	}

	private static String stringValue(Object object) {
		return CommonUtils.toStringOrNull(object);
	}

	public static String readAsString(HttpResponse response, String charset) throws IOException {
		InputStream is = getContentStream(response);
		try {
			return FileUtils.readString(is, charset);
		} finally {
			is.close();
		}
	}
}
