/*
 * Issues an HTTP GET to a URL and returns the response body as a stream. Each call builds a new
 * client with its own connection manager, capped at four connections, with HTTPS on port 443
 * registered through the application's own SSL socket factory. On a non-2xx status or a missing
 * body, the manager is shut down and an IOException is thrown.
 */
package com.elmelia.http;

import java.io.IOException;
import java.io.InputStream;

import com.jalnetor.commons.ssl.SslSocketFactory;

import my.apache.http.HttpEntity;
import my.apache.http.HttpResponse;
import my.apache.http.client.HttpClient;
import my.apache.http.client.methods.HttpGet;
import my.apache.http.conn.scheme.Scheme;
import my.apache.http.conn.scheme.SchemeRegistry;
import my.apache.http.impl.client.DefaultHttpClient;
import my.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public class HttpFetcher {
	public static InputStream fetch(String url) throws Exception {

		HttpClient client = createClient();

		HttpEntity entity;
		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get);
		entity = response.getEntity();
		int status = response.getStatusLine().getStatusCode();
		// Any status outside 200 to 299, e.g. 404, fails, as does a response with no entity.
		if (status < 200 || status >= 300 || entity == null) {
			client.getConnectionManager().shutdown();
			throw new IOException("Unexpected HTTP status " + status);
		}
		// The returned stream reads from the still-open connection, so the caller reads and closes
		// it.
		return entity.getContent();

	}

	private static HttpClient createClient() {

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager();
		manager.setMaxTotal(4);

		DefaultHttpClient client = new DefaultHttpClient(manager);
		SchemeRegistry registry = manager.getSchemeRegistry();

		// HTTPS goes through the application's own socket factory.
		Scheme https = new Scheme("https", new SslSocketFactory(), 443);

		registry.register(https);

		return client;
	}
}
