/*
 * Subclasses HttpPost so that creating a request and adding each header, in either addHeader form,
 * are also logged through HttpFactory.
 */
package com.jalnetor.pub.clouds.utils.http;

import my.apache.http.Header;
import my.apache.http.client.methods.HttpPost;

public class LoggingHttpPost extends HttpPost {

	public LoggingHttpPost(String url) {
		super(url);
		HttpFactory.log("HTTP POST %s", url);
	}

	@Override
	public void addHeader(Header header) {
		super.addHeader(header);
		HttpFactory.logHeader(header);
	}

	@Override
	public void addHeader(String name, String value) {
		super.addHeader(name, value);
		HttpFactory.logHeader(name, value);
	}

}
