package com.jalnetor.cloudsync.dropboxtest;

import java.util.concurrent.TimeUnit;

import org.scribe.d.f;
import org.scribe.d.g;

/**
 * Sets two five-second time limits on the HTTP client configuration.
 */
public class HttpConfig {
	public static final g HTTP_CONFIG = new g() {
		@Override
		public void a(f config) {
			config.a(5, TimeUnit.SECONDS);
			config.b(5, TimeUnit.SECONDS);
		}
	};
}
