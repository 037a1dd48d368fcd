/*
 * Shared request tuner that sets a five-second connect timeout and a separate five-second read
 * timeout on each request it tunes.
 */
package com.jalnetor.cloudsync.dropboxtest;

import java.util.concurrent.TimeUnit;

import org.scribe.model.Request;
import org.scribe.model.RequestTuner;

public class HttpConfig {
	public static final RequestTuner HTTP_CONFIG = new RequestTuner() {
		@Override
		public void tune(Request config) {
			config.setConnectTimeout(5, TimeUnit.SECONDS);
			config.setReadTimeout(5, TimeUnit.SECONDS);
		}
	};
}
