/*
 * Wraps a JSON object as a UTF-8 HTTP entity with a JSON content type.
 */
package com.jalnetor.httpbody;

import java.io.UnsupportedEncodingException;

import my.apache.http.entity.StringEntity;
import my.org.json.JSONObject;

public class JsonEntity extends StringEntity {
	public static final String JSON_CONTENT_TYPE = "application/json;charset=utf-8";

	public JsonEntity(JSONObject jsonObject) throws UnsupportedEncodingException {
		super(jsonObject.toString(), "utf-8");
		// Replaces the content type the superclass constructor set. Unlike JsonBody, the text is
		// compact, with no indentation.
		setContentType(JSON_CONTENT_TYPE);
	}
}
