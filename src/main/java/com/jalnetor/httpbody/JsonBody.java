/*
 * Wraps a JSON object as a multipart string part with JSON content type.
 */
package com.jalnetor.httpbody;

import java.io.UnsupportedEncodingException;

import com.jalnetor.commons.utils.Charsets;

import my.apache.http.entity.mime.content.StringBody;
import my.org.json.JSONException;
import my.org.json.JSONObject;

public class JsonBody extends StringBody {
	private static final String JSON_CONTENT_TYPE = "application/json";

	public JsonBody(JSONObject jsonObject) throws UnsupportedEncodingException, JSONException {
		// Serialises with an indent of 2 and encodes with the UTF-8 charset.
		super(jsonObject.toString(2), JSON_CONTENT_TYPE, Charsets.UTF8);
	}
}
