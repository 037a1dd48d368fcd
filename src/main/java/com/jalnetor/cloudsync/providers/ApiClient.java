/*
 * Base for the cloud protocol clients. It builds an HTTP client that passes each request URI
 * through Clouds.resolve before executing it, and it logs headers through the subclass's logRpc.
 * It also converts bodies between text, JSON objects and typed values via SyncUtils. normalizeBody
 * and parseJsonBody both check the response content type first, so a body of another type comes
 * back unchanged or as null.
 */
package com.jalnetor.cloudsync.providers;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.oauth.MimeTypes;
import com.jalnetor.clouds.config.Clouds;
import com.jalnetor.commons.diagnostic.Track;

import my.apache.http.Header;
import my.apache.http.HttpRequest;
import my.apache.http.HttpResponse;
import my.apache.http.StatusLine;
import my.apache.http.client.HttpClient;
import my.apache.http.client.methods.CloseableHttpResponse;
import my.apache.http.client.methods.HttpRequestBase;
import my.apache.http.client.methods.HttpUriRequest;
import my.apache.http.conn.ClientConnectionManager;
import my.apache.http.impl.client.DefaultHttpClient;
import my.apache.http.protocol.HttpContext;
import my.apache.http.entity.ContentType;
import my.org.json.JSONException;
import my.org.json.JSONObject;

import java.io.IOException;
import java.net.URI;

public abstract class ApiClient implements CloudProvider {
	public enum HttpMethod {
		POST, PATCH, GET, PUT, DELETE
	}

	/**
	 * Every request of the protocol clients is sent here, to the host that Clouds.resolve names.
	 */
	protected HttpClient newHttpClient(ClientConnectionManager manager) {
		return new DefaultHttpClient(manager) {
			@Override
			public CloseableHttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
				// Only HttpRequestBase has setURI, so any other HttpUriRequest is executed with
				// its URI as given.
				if (request instanceof HttpRequestBase) {
					HttpRequestBase base = (HttpRequestBase) request;
					// The full URI string goes to Clouds.resolve, and its result must parse as a
					// URI, or URI.create throws IllegalArgumentException before the request is
					// executed.
					base.setURI(URI.create(Clouds.resolve(base.getURI().toString())));
				}
				return super.execute(request, context);
			}
		};
	}

    /**
     * Each header becomes one logRpc line with its name and value, in the order getAllHeaders
     * returns them; logRequestHeaders does the same for requests.
     */
    public void logResponseHeaders(final HttpResponse response) {
        for (final Header header : response.getAllHeaders()) {
            this.logRpc("rpc / response / headers / %s: %s", header.getName(), header.getValue());
        }
    }

    public void logRequestHeaders(final HttpRequest request) {
        for (final Header header : request.getAllHeaders()) {
            this.logRpc("rpc / request / headers / %s: %s", header.getName(), header.getValue());
        }
    }

    /**
     * Re-serializes a JSON body with SyncUtils.jsonToString when the Content-Type header names a
     * JSON type. Other bodies, and JSON that fails to parse as an object, come back as passed in,
     * with the parse error going to Track.it.
     */
    public String normalizeBody(final HttpResponse response, String body) {
        final String header = SyncUtils.getResponseHeaderValue(response, "Content-Type");
        if (MimeTypes.isJsonMimeType(header)) {
            try {
                final JSONObject json = new JSONObject(body);
                body = SyncUtils.jsonToString(json);
            } catch (JSONException error) {
                Track.it(error);
            }
        }
        return body;
    }

    /**
     * Returns null unless the response has a JSON content type and the body parses as a JSON
     * object; the parse error is dropped, so callers must check for null.
     */
    public JSONObject parseJsonBody(final HttpResponse response, final String body) {
        JSONObject object = null;
        final ContentType contentType = SyncUtils.getContentType(response);
        // getMimeType leaves out parameters such as charset, so "application/json; charset=utf-8"
        // is tested as "application/json".
        if (contentType != null && MimeTypes.isJsonMimeType(contentType.getMimeType())) {
            try {
                object = new JSONObject(body);
            } catch (JSONException ex) {
            }
        }
        return object;
    }

    /**
     * A JSONException is rethrown as a plain Exception whose message carries the JSON text, with
     * the original as cause.
     */
    public <T> T fromJson(final JSONObject json, final Class<T> valueType) throws Exception {
        try {
            return SyncUtils.fromJsonObject(json, valueType);
        } catch (JSONException error) {
            throw new Exception("Unexpected JSON. " + SyncUtils.jsonToString(json), error);
        }
    }

    public JSONObject toJson(final Object value) {
        return SyncUtils.toJson(value, true);
    }

    protected abstract void logRpc(final String p0, final Object... p1);

    /**
     * Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 199 / 100 = 1 and 302
     * / 100 = 3 fail.
     */
    protected boolean isSuccessCode(final int httpCode) {
        return httpCode / 100 == 2;
    }

    protected boolean isSuccessResponse(final HttpResponse response) {
        return this.isSuccessCode(this.getStatusCode2(response));
    }

    private int getStatusCode2(final HttpResponse response) {
        return this.getStatusLine(response).getStatusCode();
    }

    private StatusLine getStatusLine(final HttpResponse response) {
        return response.getStatusLine();
    }
}
