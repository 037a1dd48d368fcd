package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.providers.ApiClient.HttpMethod;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.Map;

import org.scribe.model.Token;

/**
 * One Box call: fill the fields, then execute. A header set to null is removed from the request.
 * body is a JSONObject or a ready HttpEntity.
 */
public class BoxRequest {
	private final Box box;

	public Token token;
	public HttpMethod method;
	public String url;
	/**
	 * Starts as an empty mutable map so that callers can add headers directly.
	 */
	public Map<String, String> headers = CommonUtils.newHashMap();
	public Object body;

	public BoxRequest(Box box) {
		this.box = box;
	}

	public <T> T execute(Class<T> valueType) throws Exception {
		// The parameter map is empty, so query values have to be part of url.
		Map<String, Object> params = CommonUtils.newHashMap();
		// The reply is mapped to valueType, and fields missing from the reply keep their defaults.
		return box.fromJson(box.executeRequest(token, method, url, params, headers, body), valueType);
	}
}
