package com.jalnetor.commons.ssl;

import my.apache.http.conn.ssl.SSLSocketFactory;

import javax.net.ssl.HttpsURLConnection;

/**
 * The https socket factory of the app's HTTP clients: the platform's TLS and trust store, with
 * host names checked.
 */
public class SslSocketFactory extends SSLSocketFactory {

	public SslSocketFactory() {
		// The platform's default factory supplies the TLS and trust; browser-compatible checking
		// also accepts wildcard host names.
		super(HttpsURLConnection.getDefaultSSLSocketFactory(), BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	}
}
