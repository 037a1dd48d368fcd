/*
 * Talks to the Box REST API over HTTPS to list, create, rename, move, trash, restore and
 * permanently delete files and folders, to upload and download file content, and to read the user
 * event stream. Each call builds an HTTP request that carries a Bearer token taken from the given
 * Token. The request is sent through an HttpClient built on one static, lazily created connection
 * pool that all instances share. Any non-success status becomes a ServerErrorException or its JSON
 * variant, and success bodies are parsed into JSONObject and then into the nested model classes
 * with fromJson. Some calls go straight to executeRequest, get or delete, and others go through a
 * BoxRequest that is given this instance. Raw traffic is logged on the "Technical" channel and
 * decoded results on "TechnicalC"; the log helpers return their argument so they can wrap return
 * values.
 */
package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.app.AppTrack;
import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.cloudsync.app.BuildFlags;
import com.jalnetor.cloudsync.ByteCount;
import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.oauth.MimeTypes;
import com.jalnetor.cloudsync.protocols.common.CloudProtocol;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.providers.ApiClient;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ssl.SslSocketFactory;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ContentWriter;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.ReflectionUtils;
import com.jalnetor.annotations.Column;
import com.jalnetor.annotations.JsonIgnore;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.helpers.HttpHelper;
import com.jalnetor.httpbody.JsonBody;
import com.jalnetor.httpbody.JsonEntity;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import my.apache.http.HttpEntity;
import my.apache.http.HttpEntityEnclosingRequest;
import my.apache.http.HttpResponse;
import my.apache.http.StatusLine;
import my.apache.http.client.HttpClient;
import my.apache.http.client.methods.HttpDelete;
import my.apache.http.client.methods.HttpGet;
import my.apache.http.client.methods.HttpPatch;
import my.apache.http.client.methods.HttpPost;
import my.apache.http.client.methods.HttpPut;
import my.apache.http.client.methods.HttpRequestBase;
import my.apache.http.conn.ClientConnectionManager;
import my.apache.http.conn.scheme.Scheme;
import my.apache.http.entity.mime.FormBodyPart;
import my.apache.http.entity.mime.Header;
import my.apache.http.entity.mime.MinimalField;
import my.apache.http.entity.mime.MultipartEntity;
import my.apache.http.entity.mime.content.ContentBody;
import my.apache.http.entity.mime.content.FileBody;
import my.apache.http.impl.client.DefaultHttpClient;
import my.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import my.org.json.JSONObject;

import org.scribe.model.Token;

public class Box extends ApiClient implements CloudProtocol {

	/**
	 * Stays null until the first getConnectionManager call. It is static, so every Box instance
	 * and thread draws connections from the same pool.
	 */
	private static ClientConnectionManager sharedConnectionManager;

	/**
	 * Being final, this field would be skipped by toParams, which only copies non-final public
	 * fields.
	 */
	public final String position = "0";

	@Override
	protected void logRpc(String aFormat, Object... aParams) {
		// The caller's format is embedded through %s, so its own placeholders survive for Track.me
		// to fill from aParams: "status = %s" becomes "[Box] status = %s" before the parameters
		// are applied.
		String format = String.format("[Box] %s", aFormat);
		Track.me("Technical", format, aParams);
	}

	/**
	 * Same prefixing as logRpc, but on the "TechnicalC" channel, which the log*Resource helpers
	 * check before doing any formatting work.
	 */
	protected void logTechnicalDetail(String aFormat, Object... aParams) {
		String format = String.format("[Box] %s", aFormat);
		Track.me("TechnicalC", format, aParams);
	}

	private HttpClient createHttpClient() {
		// A new client object is made per call, but connection pooling lives in the shared
		// manager, so the pool limit applies across all clients.
		return newHttpClient(getConnectionManager());
	}

	/**
	 * Double-checked creation: the first, unlocked read returns an existing manager, and the
	 * second check under the lock keeps two racing threads from both creating one.
	 */
	private ClientConnectionManager getConnectionManager() {
		if (sharedConnectionManager != null) {
			return sharedConnectionManager;
		}

		synchronized (Dropbox.class) {
			if (sharedConnectionManager != null) {
				return sharedConnectionManager;
			}
			sharedConnectionManager = createConnectionManager();
		}

		return sharedConnectionManager;
	}

	private ClientConnectionManager createConnectionManager() {
		// Caps pooled connections at 8 in total for every Box instance together; a further
		// concurrent request waits until a leased connection is released.
		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager();
		connectionManager.setMaxTotal(8);
		// Registers https on port 443 with the project's SslSocketFactory, which replaces the
		// default socket factory for that scheme.
		connectionManager.getSchemeRegistry().register(
				new Scheme("https", new SslSocketFactory(), 443)
		);
		return connectionManager;
	}

	/**
	 * The json argument may be a JSONObject or any HttpEntity (for example a MultipartEntity);
	 * executeRequest decides how to attach it.
	 */
	private JSONObject post(Token token, String url, Map<String, Object> params, Object json) throws Exception {
		return request(token, HttpMethod.POST, url, params, json);
	}

	private JSONObject put(Token token, String url, Map<String, Object> params, Object json) throws Exception {
		return request(token, HttpMethod.PUT, url, params, json);
	}

	/**
	 * The cast to Object selects the other overload; without it, this call would resolve to itself
	 * and recurse.
	 */
	private JSONObject request(Token token, HttpMethod method, String url, Map<String, Object> params, JSONObject json) throws Exception {
		return request(token, method, url, params, (Object) json);
	}

	private JSONObject request(Token token, HttpMethod method, String url, Map<String, Object> params, Object json) throws Exception {
		// Passes an empty header map, so the only header added is Authorization.
		return executeRequest(token, method, url, params, CommonUtils.<String, String>newHashMap(), json);
	}


	/**
	 * Builds the full URL with the query params, picks the request class for the method, adds
	 * authorization and extra headers, and attaches the body. It then executes the request, logs
	 * it, routes any non-200 status through checkStatus and parses the body as a JSON object. A
	 * success status other than 200 passes checkStatus without a throw and is parsed the same way
	 * as 200.
	 */
	JSONObject executeRequest(Token token, HttpMethod method, final String url, Map<String, Object> params, Map<String, String> headers, final Object json) throws Exception {
		HttpClient client = createHttpClient();
		final String actualUrl = HttpHelper.buildUrl(url, params);
		HttpRequestBase httpRequestBase;

		if (method == HttpMethod.POST) {
			httpRequestBase = new HttpPost(actualUrl);
		} else if (method == HttpMethod.PATCH) {
			httpRequestBase = new HttpPatch(actualUrl);
		} else if (method == HttpMethod.GET) {
			httpRequestBase = new HttpGet(actualUrl);
		} else if (method == HttpMethod.PUT) {
			httpRequestBase = new HttpPut(actualUrl);
		} else if (method == HttpMethod.DELETE) {
			httpRequestBase = new HttpDelete(actualUrl);
		} else {
			// Only the five methods above are mapped; any other HttpMethod value fails here before
			// anything is sent.
			throw new UnexpectedException();
		}

		// With a null token, no Authorization header is sent at all.
		if (token != null) {
			final String authHeader = "Bearer " + token.getToken();
			httpRequestBase.addHeader("Authorization", authHeader);
		}

		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				final String name = entry.getKey();
				final String value = entry.getValue();

				// A null value removes any header of that name instead of sending an empty one. A
				// caller can therefore put an absent If-Match into the map unconditionally.
				if (value != null) {
					httpRequestBase.addHeader(name, value);
				} else {
					httpRequestBase.removeHeaders(name);
				}
			}
		}

		if (json != null) {
			// Only POST, PATCH and PUT requests can carry a body, so a body passed with GET or
			// DELETE throws instead of being silently dropped.
			if (!(httpRequestBase instanceof HttpEntityEnclosingRequest)) {
				throw new UnexpectedException();
			}

			HttpEntity httpEntity;
			// A JSONObject is wrapped in a JsonEntity, and a ready HttpEntity such as an upload's
			// MultipartEntity is sent as is. Any other type is rejected.
			if (json instanceof JSONObject) {
				httpEntity = new JsonEntity((JSONObject) json);
			} else if (json instanceof HttpEntity) {
				httpEntity = (HttpEntity) json;
			} else {
				throw new UnexpectedException(json);
			}

			((HttpEntityEnclosingRequest) httpRequestBase).setEntity(httpEntity);
		}

		logRpc("rpc / %s / url = %s", method, httpRequestBase.getURI());

		HttpResponse httpResponse;

		// The body text is built only after execute, because the multipart branch below reads
		// state that exists only once the entity has been used.
		httpResponse = client.execute(httpRequestBase);

		String text;

		// This text is used only for logging: a JSONObject is pretty-printed with an indent of 2,
		// a multipart body is dumped part by part, and anything else goes through toStringOrNull.
		if (json instanceof JSONObject) {
			JSONObject json2 = (JSONObject) json;

			text = json2.toString(2);
		} else if (json instanceof MultipartEntity) {
			StringBuilder stringBuilder = new StringBuilder();

			stringBuilder.append(json.toString());
			stringBuilder.append("\n");

			// The body parts are not exposed by MultipartEntity, so they are read through reflection
			// (httpmime 4.5 keeps them in the form entity that sending the request has built).
			MultipartEntity multipartEntity = (MultipartEntity) json;
			Object form = ReflectionUtils.getDeclaredFieldValue(multipartEntity, "entity");
			Object multipart = ReflectionUtils.getDeclaredFieldValue(form, "multipart");
			Object _bodyParts = ReflectionUtils.invokeMethodAccessible(multipart, "getBodyParts");
			@SuppressWarnings("unchecked")
			List<FormBodyPart> bodyPart = (List<FormBodyPart>) _bodyParts;
			// Each part prints its header fields as "Name: value" lines, then its content only
			// when the part's MIME type is JSON. In uploadFile, the "attributes" part is shown in
			// full while the "file" part shows the "<content>" placeholder, so file bytes never
			// reach the log.
			for (FormBodyPart part : bodyPart) {
				stringBuilder.append("\n");
				stringBuilder.append("-- BODY PART --");
				stringBuilder.append("\n");

				stringBuilder.append("\n");
				Header header = part.getHeader();
				for (MinimalField field : header.getFields()) {
					stringBuilder.append(field.getName());
					stringBuilder.append(": ");
					stringBuilder.append(field.getBody());
					stringBuilder.append("\n");
				}

				stringBuilder.append("\n");
				ContentBody body = part.getBody();
				if (MimeTypes.isJsonMimeType(body.getMimeType())) {
					stringBuilder.append(contentBodyToString(body));
				} else {
					stringBuilder.append("<content>");
				}
				stringBuilder.append("\n");
			}

			text = stringBuilder.toString();
		} else {
			text = CommonUtils.toStringOrNull(json);
		}

		logRpc("rpc / %s / body = %s", method, text);

		StatusLine statusLine = httpResponse.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(httpResponse);
		}

		// The whole body is read before the status check so that an error message can include the
		// server's text.
		String content = HttpHelper.readAsString(httpResponse, SyncUtils.encoding);
		if (statusLine.getStatusCode() != 200) {
			checkStatus(httpResponse, actualUrl, statusLine, content);
		}

		// A success body must be a single JSON object; an array or non-JSON body makes this
		// constructor throw.
		JSONObject jsonResponse = new JSONObject(content);
		text = SyncUtils.jsonToString(jsonResponse);
		logRpc("rpc / response / content = %s", text);

		return jsonResponse;
	}

	/**
	 * Lets the part write itself into a stream and decodes the bytes with the part's own charset.
	 * The multipart log dump uses this for its JSON parts.
	 */
	public String contentBodyToString(final ContentBody body) throws Exception {
		return FileUtils.renderString(new ContentWriter() {
			@Override
			public void write(OutputStream out) throws Exception {
				body.writeTo(out);
			}
		}, body.getCharset());
	}

	/**
	 * The params object's public, non-final fields become query parameters through toParams.
	 */
	public JSONObject get(Token token, final String url, Object params) throws Exception {
		return get(token, url, toParams(params));
	}

	public JSONObject get(Token token, final String url, Map<String, Object> params) throws Exception {
		HttpClient client = createHttpClient();

		HttpGet httpGet = HttpHelper.createGetRequest(url, params);

		if (token != null) {
			httpGet.addHeader("Authorization", "Bearer " + token.getToken());
		}

		// This GET carries no body; the JSON Content-Type header is added anyway, exactly as
		// delete does.
		httpGet.addHeader("Content-Type", "application/json");

		logRpc("rpc / get / url = %s", httpGet.getURI());

		HttpResponse httpResponse;

		httpResponse = client.execute(httpGet);

		StatusLine statusLine = httpResponse.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(httpResponse);
		}

		String content = HttpHelper.readAsString(httpResponse, SyncUtils.encoding);
		if (statusLine.getStatusCode() != 200) {
			// Unlike executeRequest, the error message here gets the URL without its query string.
			checkStatus(httpResponse, url, statusLine, content);
		}

		JSONObject json = new JSONObject(content);
		String text = SyncUtils.jsonToString(json);
		logRpc("rpc / response / content = %s", text);

		return json;
	}

	/**
	 * Success is any code accepted by isSuccessCode, and the response body is never read or
	 * parsed. A failure message therefore holds only the URL, the code and the reason phrase.
	 */
	public void delete(Token token, String url, Map<String, Object> params) throws Exception {
		String urlWithParams = HttpHelper.buildUrl(url, params);

		HttpClient client = createHttpClient();

		HttpDelete httpDelete = new HttpDelete(urlWithParams);

		if (token != null) {
			httpDelete.addHeader("Authorization", "Bearer " + token.getToken());
		}

		httpDelete.addHeader("Content-Type", "application/json");

		logRpc("rpc / delete / url = %s", httpDelete.getURI());

		HttpResponse httpResponse = client.execute(httpDelete);

		try {

			StatusLine statusLine = httpResponse.getStatusLine();
			logRpc("rpc / response / status = %s", statusLine);

			if (BuildFlags.dumpResponseHeaders) {
				logResponseHeaders(httpResponse);
			}

			int statusCode = statusLine.getStatusCode();
			if (!isSuccessCode(statusCode)) {
				String message = String.format("Failure. url = %s, status = %s (%s)", urlWithParams, statusLine.getStatusCode(), statusLine.getReasonPhrase());
				throw new ServerErrorException(statusCode, message);
			}

		} finally {
			// The body is not consumed, so the connection goes back to the shared eight-connection
			// pool only through this release. It sits in finally so that it also runs when the
			// status check throws.
			httpDelete.releaseConnection();
		}

		// Logs an empty line as a visual separator after the call.
		logRpc("");
	}

	/**
	 * Does nothing for a success code and always throws for any other. The body is normalized for
	 * the log, and the message combines URL, code, reason phrase and body text. When the body
	 * parses as JSON, the exception is a ServerErrorJsonException that carries the parsed JSON so
	 * callers can inspect the server's error fields.
	 */
	public void checkStatus(HttpResponse httpResponse, String url, StatusLine statusLine, String content) {
		int statusCode = statusLine.getStatusCode();
		if (!isSuccessCode(statusCode)) {
			String text = normalizeBody(httpResponse, content);
			logRpc("rpc / response / content = %s", text);
			logTechnicalDetail("rpc / response / %s / content = %s", statusCode, text);
			String message = String.format("Failure. url = %s, status = %s (%s), %s", url, statusLine.getStatusCode(), statusLine.getReasonPhrase(), text);
			JSONObject json = parseJsonBody(httpResponse, content);
			if (json != null) {
				ServerErrorJsonException exception = new ServerErrorJsonException(statusCode, message);
				exception.json = json;
				throw exception;
			} else {
				throw new ServerErrorException(statusCode, message);
			}
		}
	}

	private Map<String, Object> toParams(Object object) throws IllegalAccessException, IllegalArgumentException {
		final Map<String, Object> params = CommonUtils.newHashMap();

		if (object == null) {
			return params;
		}

		Class<?> clazz = object.getClass();
		for (Field field : clazz.getFields()) {
			int mod = field.getModifiers();
			if (!Modifier.isPublic(mod)) {
				continue;
			}

			if (Modifier.isFinal(mod)) {
				continue;
			}

			JsonIgnore ignore = field.getAnnotation(JsonIgnore.class);
			if (ignore != null) {
				continue;
			}

			Column annotation = field.getAnnotation(Column.class);
			// A @Column annotation replaces the Java field name with its own name as the parameter
			// key.
			String name = annotation != null ? annotation.name() : field.getName();
			params.put(name, field.get(object));
		}

		return params;
	}

	public void downloadFile(Token token, String fileId, File file) throws Exception {
		downloadFile(token, fileId, file, null);
	}

	/**
	 * With a ByteCount, only part of the content is requested through an HTTP Range header.
	 * Otherwise the whole file is fetched.
	 */
	public void downloadFile(Token token, String fileId, File targetFile, ByteCount byteCount) throws Exception {
		// GET /files/:file_id/content

		final String url = "https://api.box.com/2.0/files/" + fileId + "/content";
		Map<String, Object> params = CommonUtils.newHashMap();

		final HttpClient client = createHttpClient();
		HttpGet httpGet = HttpHelper.createGetRequest(url, params);

		if (token != null) {
			httpGet.addHeader("Authorization", "Bearer " + token.getToken());
		}

		if (byteCount != null) {
			// An open end is used when totalBytes is null: bytes=100 with totalBytes null gives
			// "bytes=100-" (byte 100 to the end), and totalBytes=500 gives "bytes=100-500".
			String bytes = String.format("bytes=%s-%s", byteCount.bytes, byteCount.totalBytes != null ? byteCount.totalBytes : "");
			httpGet.addHeader("Range", bytes);
		}

		logRpc("rpc / request / url = %s", httpGet.getURI());

		if (BuildFlags.dumpRequestHeaders) {
			logRequestHeaders(httpGet);
		}

		final HttpResponse response = client.execute(httpGet);

		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// On success, the body is streamed straight to disk after the parent directories are
		// created, and the stream is closed even when the copy fails. Otherwise the body is read
		// as text, and checkStatus throws with it.
		if (isSuccessResponse(response)) {
			// download the file contents
			InputStream inputStream = HttpHelper.getContentStream(response);
			try {
				SyncUtils.createParentDirectories(targetFile);
				FileUtils.copyToFile(inputStream, targetFile);
			} finally {
				inputStream.close();
			}
		} else {
			String content = HttpHelper.readAsString(response, SyncUtils.encoding);
			checkStatus(response, url, statusLine, content);
		}

		// Logs the length of the target file as found on disk after the copy.
		logRpc("rpc / response / content / size = %s", CommonUtils.fileLength(targetFile));
	}

	@Override
	public String computeHash(File file) throws Exception {
		// Returns null for a path that is not a regular file, such as a directory or a missing
		// file, rather than failing. Otherwise it returns the file's SHA-1.
		if (!file.isFile()) {
			return null;
		}
		return SyncUtils.sha1OfFile(file);
	}

	public String hashString(String string) throws Exception {
		return SyncUtils.sha1OfString(string);
	}

	public boolean isFolder(ItemResource item) {
		// The type is compared without case. renameItem, moveItem and deleteItem treat anything
		// that is not "folder" as a file.
		return CommonUtils.equalsIgnoreCase(item.type, "folder");
	}

	public boolean isFile(ItemResource item) {
		return CommonUtils.equalsIgnoreCase(item.type, "file");
	}

	/**
	 * Lists the items of one folder through BoxRequest, one page after another: each next call
	 * starts at the offset of the items read so far, until total_count items are read.
	 */
	public ItemsListResponse getFolderItems(Token token, String folderId) throws Exception {
		// Every follow-up page is appended to the first response, which keeps that first page's
		// total_count, limit and offset.
		logTechnicalDetail("folders_get_folder_items(folderId = %s)", folderId);

		BoxRequest request = new BoxRequest(this);
		request.token = token;
		request.method = HttpMethod.GET;
		request.url = "https://api.box.com/2.0/folders/" + folderId + "/items";
		ItemsListResponse items = request.<ItemsListResponse>execute(ItemsListResponse.class);
		// Paging stops when total_count is absent, when enough entries are collected, or when a
		// page comes back empty, so a short server listing cannot loop forever. For example, with
		// total_count 250 and 100-item pages, the offsets requested are 100 and then 200.
		while (items.total_count != null && items.entries.size() < items.total_count) {
			request.url = "https://api.box.com/2.0/folders/" + folderId + "/items?offset=" + items.entries.size();
			List<ItemResource> page = request.<ItemsListResponse>execute(ItemsListResponse.class).entries;
			if (page.isEmpty()) {
				break;
			}
			items.entries.addAll(page);
		}
		return logItemsListResponse(items);
	}

	public ItemResource getFolderInfo(Token token, String folderId) throws Exception {
		logTechnicalDetail("folders_get_folder_info(folderId = %s)", folderId);

		// A single GET with no query parameters, parsed into one ItemResource.
		JSONObject json = get(token, "https://api.box.com/2.0/folders/" + folderId, CommonUtils.<String, Object>newHashMap());

		ItemResource info = fromJson(json, ItemResource.class);
		return logItemResource(info);
	}

	/**
	 * GET /files/:file_id
	 */
	public ItemResource getFileInfo(Token token, String folderId) throws Exception {
		logTechnicalDetail("files_get_file_info(folderId = %s)", folderId);

		BoxRequest request = new BoxRequest(this);
		request.token = token;
		request.url = "https://api.box.com/2.0/files/" + folderId;
		request.method = HttpMethod.GET;
		return logItemResource(request.<ItemResource>execute(ItemResource.class));
	}

	/**
	 * Sends {name, parent: {id}} in a POST body. The request's parent is preallocated, so its id
	 * can be set directly.
	 */
	public ItemResource createFolder(Token token, String parentId, String name) throws Exception {
		logTechnicalDetail("folders_create_folder(parentId = %s, name = %s)", parentId, name);

		Map<String, Object> params = CommonUtils.newHashMap();

		CreateFolderRequest request = new CreateFolderRequest();
		request.name = name;
		request.parent.id = parentId;

		JSONObject json = post(token, "https://api.box.com/2.0/folders", params, toJson(request));
		ItemResource info = fromJson(json, ItemResource.class);
		return logItemResource(info);
	}

	public void deleteFolder(Token token, String folderId) throws Exception {
		logTechnicalDetail("folders_delete_to_trash(folderId = %s)", folderId);

		// DELETE https://api.box.com/2.0/folders/:folder_id?recursive=true

		String url = "https://api.box.com/2.0/folders/" + folderId;
		Map<String, Object> params = CommonUtils.newHashMap();
		// recursive=true is added to the URL as a query parameter by buildUrl inside delete.
		params.put("recursive", true);
		delete(token, url, params);
	}

	public ItemsListResponse listTrash(Token token, String folderId) throws Exception {
		// A single GET of the trash listing, parsed without the paging loop or result logging that
		// getFolderItems uses.
		JSONObject json = get(token, "https://api.box.com/2.0/folders/trash/items", CommonUtils.<String, Object>newHashMap());
		return fromJson(json, ItemsListResponse.class);
	}

	public ItemResource restoreItem(Token token, String type, String fileId, String newName, String newParentId) throws Exception {
		logTechnicalDetail("trash_restore_item(%s, id = %s, newName = %s, newParentId = %s)", type, fileId, newName, newParentId);

		// POST /files/:file_id

		String url = "https://api.box.com/2.0/" + type + "/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();

		RestoreItemRequest request = new RestoreItemRequest();
		request.name = newName;
		request.parent.id = newParentId;

		JSONObject json = post(token, url, params, toJson(request));
		ItemResource info = fromJson(json, ItemResource.class);
		return logItemResource(info);
	}

	public EventsStream getEvents(Token token, BoxEventType eventType, String streamPosition) throws Exception {
		// Uses a default page size of 100 events.
		return getEvents(token, eventType, streamPosition, 100);
	}

	public EventsStream getEvents(Token token, BoxEventType eventType, String streamPosition, int limit) throws Exception {
		logTechnicalDetail("get_user_events(streamPosition = %s, limit = %s)", streamPosition, limit);

		Map<String, Object> params = CommonUtils.newHashMap();
		// The event type is turned into its stream_type name, and the position and limit are
		// passed as query parameters. The result's next_stream_position is what a caller would
		// pass back for the next batch.
		params.put("stream_type", SyncUtils.getBoxEventTypeName(eventType));
		params.put("stream_position", streamPosition);
		params.put("limit", limit);

		JSONObject json = get(token, "https://api.box.com/2.0/events", params);
		EventsStream info = fromJson(json, EventsStream.class);
		return logEventsStream(info);
	}

	public void deleteFile(Token token, String fileId) throws Exception {
		logTechnicalDetail("files_delete_to_trash(fileId = %s)", fileId);

		// A plain DELETE on the file, with no query parameters and no parsed response.
		String url = "https://api.box.com/2.0/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		delete(token, url, params);
	}

	/**
	 * POST https://upload.box.com/api/2.0/files/content
	 */
	public ItemResource uploadFile(Token token, File file, String parentId, String name) throws Exception {
		// The hash is computed only when the detail channel is enabled, since computing it reads
		// the whole file.
		if (AppTrack.isEnabled("TechnicalC")) {
			logTechnicalDetail("files_upload_file(parentId = %s, name = %s, hash = %s)", parentId, name, computeHash(file));
		}

		final String url = "https://upload.box.com/api/2.0/files/content";
		Map<String, Object> params = CommonUtils.newHashMap();
		FileUploadAttributes attributes = new FileUploadAttributes();
		attributes.parent.id = parentId;
		attributes.name = name;
		MultipartEntity entity = new MultipartEntity();
		// The JSON "attributes" part, holding the name and parent id, is added before the "file"
		// part holding the content.
		entity.addPart("attributes", new JsonBody(toJson(attributes)));
		entity.addPart("file", new FileBody(file));
		JSONObject json = post(token, url, params, entity);
		ItemsListResponse listResponse = fromJson(json, ItemsListResponse.class);
		// The service answers with a list; the first entry is returned, or null if the list is
		// empty.
		return logItemResource(CommonUtils.firstOrNull(listResponse.entries));
	}

	/**
	 * POST https://upload.box.com/api/2.0/files/:file_id/content
	 */
	public ItemResource uploadFileVersion(Token token, File file, String fileId, String ifMatch) throws Exception {
		if (AppTrack.isEnabled("TechnicalC")) {
			logTechnicalDetail("files_upload_file_version(fileId = %s, hash = %s)", fileId, computeHash(file));
		}

		BoxRequest request = new BoxRequest(this);
		request.token = token;
		request.method = HttpMethod.POST;
		request.url = "https://upload.box.com/api/2.0/files/" + fileId + "/content";
		// ifMatch is sent as If-Match so that the new version is accepted only against the
		// expected etag. A null value is stored as a null entry in the header map.
		request.headers.put("If-Match", ifMatch);
		MultipartEntity body = new MultipartEntity();
		// The attributes part is an empty JSON object, since a new version changes neither name
		// nor parent.
		body.addPart("attributes", new JsonBody(new JSONObject()));
		body.addPart("file", new FileBody(file));
		request.body = body;

		ItemsListResponse response = request.execute(ItemsListResponse.class);
		return logItemResource(CommonUtils.firstOrNull(response.entries));
	}

	public void permanentlyDeleteFile(Token token, String fileId) throws Exception {
		permanentlyDeleteItem(token, "files", fileId);
	}

	public void permanentlyDeleteFolder(Token token, String folderId) throws Exception {
		permanentlyDeleteItem(token, "folders", folderId);
	}

	public void permanentlyDeleteItem(Token token, String type, String fileId) throws Exception {
		logTechnicalDetail("trash_permanently_delete_item(%s, id = %s)", type, fileId);

		// Builds the "/trash" form of the item URL from the type segment ("files" or "folders")
		// and the id.
		String url = "https://api.box.com/2.0/" + type + "/" + fileId + "/trash";
		Map<String, Object> params = CommonUtils.newHashMap();
		delete(token, url, params);
	}

	public ItemResource updateFileInfo(Token token, String fileId, UpdateFileInfo info) throws Exception {
		// A null ifMatch puts a null If-Match entry into the request's header map.
		return updateFileInfo(token, fileId, null, info);
	}

	/**
	 * Update a file's name or parent.
	 */
	public ItemResource updateFileInfo(Token token, String fileId, String ifMatch, UpdateFileInfo info) throws Exception {
		// PUTs the JSON form of info to the file. The same request changes the name or the parent,
		// depending on which fields the caller set.
		logTechnicalDetail("files_update_file_info(fileId = %s, info = { name: %s })", fileId, info.name);

		BoxRequest request = new BoxRequest(this);
		request.token = token;
		request.method = HttpMethod.PUT;
		request.url = "https://api.box.com/2.0/files/" + fileId;
		request.headers.put("If-Match", ifMatch);
		request.body = toJson(info);
		ItemResource response = request.execute(ItemResource.class);
		return logItemResource(response);
	}

	public ItemResource updateFolderInfo(Token token, String folderId, String ifMatch, UpdateFolderInfo info) throws Exception {
		logTechnicalDetail("folders_update_folder(folderId = %s, info = { name: %s })", folderId, info.name);

		BoxRequest request = new BoxRequest(this);
		request.token = token;
		request.method = HttpMethod.PUT;
		request.url = "https://api.box.com/2.0/folders/" + folderId;
		// Like updateFileInfo, but on the folder endpoint; ifMatch is passed through in the same
		// way.
		request.headers.put("If-Match", ifMatch);
		request.body = toJson(info);
		ItemResource response = request.execute(ItemResource.class);
		return logItemResource(response);
	}

	public ItemResource renameFile(Token token, String fileId, String name) throws Exception {
		return renameFile(token, fileId, null, name);
	}

	public ItemResource renameFile(Token token, String fileId, String ifMatch, String name) throws Exception {
		UpdateFileInfo info = new UpdateFileInfo();
		info.name = name;
		return updateFileInfo(token, fileId, ifMatch, info);
	}

	public ItemResource renameFolder(Token token, String folderId, String ifMatch, String name) throws Exception {
		UpdateFolderInfo info = new UpdateFolderInfo();
		info.name = name;
		return updateFolderInfo(token, folderId, ifMatch, info);
	}

	public void renameItem(Token token, ItemResource item, String name) throws Exception {
		if (isFolder(item)) {
			// The item's etag is sent as If-Match, so the rename applies only to the version that
			// the caller last saw.
			renameFolder(token, item.id, item.etag, name);
		} else {
			renameFile(token, item.id, item.etag, name);
		}
	}

	public boolean isItemTrashed(EventResource event) {
		// A case-sensitive match on the event type string.
		return CommonUtils.areEqual(event.event_type, "ITEM_TRASH");
	}

	/**
	 * Returns its argument unchanged and formats only when the detail channel is on, so calls can
	 * wrap return expressions at no cost when logging is off.
	 */
	private ItemResource logItemResource(ItemResource item) {
		if (!Track.isEnabled("TechnicalC")) {
			return item;
		}

		if (item != null) {
			logTechnicalDetail("ItemResource %s", formatItemResource(item));
		} else {
			logTechnicalDetail("ItemResource is NULL");
		}

		return item;
	}

	private ItemsListResponse logItemsListResponse(ItemsListResponse response) {
		if (!Track.isEnabled("TechnicalC")) {
			return response;
		}

		logTechnicalDetail("ItemsListResponse / total_count = %s", response.total_count);
		logTechnicalDetail("--");
		// Logs each entry as its own line between "--" separators.
		for (ItemResource item : response.entries) {
			logItemResource(item);
		}
		logTechnicalDetail("--\n");

		return response;
	}

	private EventsStream logEventsStream(EventsStream stream) {
		if (!Track.isEnabled("TechnicalC")) {
			return stream;
		}

		logTechnicalDetail("EventsStream / chunk_size = %s, next_stream_position = %s", stream.chunk_size, stream.next_stream_position);

		logTechnicalDetail("--");
		for (EventResource event : stream.entries) {
			logEventResource(event);
		}

		logTechnicalDetail("--\n");

		return stream;
	}

	public EventResource logEventResource(EventResource resource) {
		if (!Track.isEnabled("TechnicalC")) {
			return resource;
		}

		ItemResource source = resource.source;
		// The event's source item is formatted with the same layout as a plain ItemResource.
		logTechnicalDetail("EventResource { event_type: %s, event_id: %s, source: %s}",
				resource.event_type, resource.event_id, formatItemResource(source)
		);

		return resource;
	}

	private String formatItemResource(ItemResource item) {
		// The item's sha1 field is printed under the label "hash".
		return String.format("{ id: %s, name: %s, sequence_id: %s, etag: %s, hash: %s, type: %s, item_status: %s, synced: %s }",
				item.id,
				item.name,
				item.sequence_id,
				item.etag,
				item.sha1,
				item.type,
				item.item_status,
				item.synced
		);
	}

	public void deleteItem(Token token, ItemResource item) throws Exception {
		// Folder or file is decided from the item's type string, and the matching delete endpoint
		// is used.
		deleteItem(token, isFolder(item), item.id);
	}

	public void deleteItem(Token token, boolean isFolder, String id) throws Exception {
		if (isFolder) {
			deleteFolder(token, id);
		} else {
			deleteFile(token, id);
		}
	}

	public ItemResource findByName(Token token, String parentId, String name) throws Exception {
		// Loads every page of the folder and then keeps the entries whose "name" field matches. It
		// returns the first match, or null when none match.
		ItemsListResponse folderItems = getFolderItems(token, parentId);
		List<ItemResource> entries = folderItems.entries;
		entries = ListIndex.where(entries, "name", name);
		return CommonUtils.firstOrNull(entries);
	}

	public void moveItem(Token token, ItemResource item, String parentId) throws Exception {
		if (isFolder(item)) {
			// The item's etag goes into the parameter named name, which moveFolder and moveFile
			// forward as the ifMatch argument of the update call.
			moveFolder(token, item.id, item.etag, parentId);
		} else {
			moveFile(token, item.id, item.etag, parentId);
		}
	}

	public void moveFolder(Token token, String folderId, String name, String parentId) throws Exception {
		UpdateFolderInfo info = new UpdateFolderInfo();
		// Only parent is set, so name stays null in the update that is sent.
		info.parent = new Parent();
		info.parent.id = parentId;
		updateFolderInfo(token, folderId, name, info);
	}

	public void moveFile(Token token, String folderId, String name, String parentId) throws Exception {
		UpdateFileInfo info = new UpdateFileInfo();
		info.parent = new Parent();
		info.parent.id = parentId;
		updateFileInfo(token, folderId, name, info);
	}

	public ItemResource getItemInfo(Token token, String id, boolean isFolder) throws Exception {
		// Chooses the folder or file info endpoint from the flag, not from any item type.
		return isFolder ? getFolderInfo(token, id) : getFileInfo(token, id);
	}

	public static class CreateFolderRequest extends BaseModel {
		public String name;
		/**
		 * Preallocated so callers can assign parent.id without creating a Parent first.
		 */
		public Parent parent = new Parent();
	}

	public static class EventResource extends BaseModel {
		public String event_id;

		public String event_type;

		public ItemResource source;

		public String session_id;

		public String type;
	}

	public static class EventsStream extends BaseModel {
		/**
		 * Filled from the events response; next_stream_position is the value a caller feeds into
		 * the next getEvents call.
		 */
		public int chunk_size;

		public long next_stream_position;

		@ProviderFor(EventResource.class)
		public List<EventResource> entries = CommonUtils.newArrayList();
	}

	public static class FileUploadAttributes extends BaseModel {
		public String name;
		public Parent parent = new Parent();
	}

	public static class ItemResource extends BaseModel {
		public String id;

		public String sequence_id;

		public String etag;

		public String type;

		@Column(name = "name")
		public String name;

		public String description;

		public Integer size;

		public ItemsListResponse path_collection;

		public ItemResource parent;

		public String item_status;

		public String sha1;

		public boolean synced;
	}

	public static class ItemsListResponse extends BaseModel {
		public Integer total_count;
		public Integer limit;
		public Integer offset;

		@ProviderFor(ItemResource.class)
		public List<ItemResource> entries = CommonUtils.newArrayList();

		@ProviderFor(Order.class)
		public List<Order> order = CommonUtils.newArrayList();
	}

	public static class Order extends BaseModel {
		public String by;

		public String direction;
	}

	public static class Parent extends BaseModel {
		public String id;
	}

	public static class RestoreItemRequest extends BaseModel {
		public String name;
		public Parent parent = new Parent();
	}

	public static class UpdateFileInfo extends BaseModel {
		public String name;

		/**
		 * Left null, unlike in the request classes. A rename sets only name, and a move creates a
		 * new Parent explicitly.
		 */
		public Parent parent;
	}

	public static class UpdateFolderInfo extends BaseModel {
		public String name;

		public Parent parent;
	}
}
