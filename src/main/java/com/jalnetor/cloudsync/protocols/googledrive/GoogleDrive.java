/*
 * Wraps the Drive v3 REST API for a sync client: listing files page by page, reading the change
 * feed, creating, moving, renaming, trashing and deleting items, uploading content in multipart or
 * resumable form, and downloading content with optional byte ranges. Each call makes a new
 * HttpClient on one static connection pool and adds a Bearer header when a token is given. It then
 * reads the reply as text and sends any status other than 200 through checkResponse before parsing
 * JSON into the nested model classes via fromJson. A resumable upload must start with
 * startResumableUpload, whose returned URL is then the target of uploadChunk or uploadToSession.
 * The change feed is read by calling getStartPageToken once and then listChanges with each
 * following token.
 */
package com.jalnetor.cloudsync.protocols.googledrive;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.annotations.Column;
import com.jalnetor.annotations.JsonIgnore;
import com.jalnetor.cloudsync.ByteCount;
import com.jalnetor.cloudsync.app.BuildFlags;
import com.jalnetor.cloudsync.providers.ApiClient;
import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.protocols.common.CloudProtocol;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ssl.SslSocketFactory;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.helpers.HttpHelper;
import com.jalnetor.httpbody.JsonBody;
import com.jalnetor.httpbody.JsonEntity;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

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
import my.apache.http.conn.scheme.SchemeRegistry;
import my.apache.http.entity.InputStreamEntity;
import my.apache.http.entity.mime.MultipartEntity;
import my.apache.http.entity.mime.content.FileBody;
import my.apache.http.impl.client.DefaultHttpClient;
import my.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import my.org.json.JSONObject;

import org.scribe.model.Token;

public class GoogleDrive extends ApiClient implements CloudProtocol {

	/**
	 * Mime type that marks a Drive item as a folder; isFolder compares against it and createFolder
	 * sets it on new folders.
	 */
	public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

	/**
	 * Comma list used as the "fields" parameter for single file calls. Properties left out here
	 * come back null in FileResource.
	 */
	public static final String FILE_FIELDS = "mimeType,name,kind,id,parents,version,trashed,size,md5Checksum,createdTime,modifiedTime";

	/**
	 * Asks for the same file properties as FILE_FIELDS, nested under "files", plus nextPageToken
	 * so further pages can be followed.
	 */
	public static final String FILES_LIST_FIELDS = "kind,nextPageToken,incompleteSearch,files,files(mimeType,name,kind,id,parents,version,trashed,size,md5Checksum,createdTime,modifiedTime)";

	/**
	 * Both nextPageToken and newStartPageToken are requested, so either is filled in
	 * ChangesListResponse after parsing.
	 */
	public static final String CHANGES_LIST_FIELDS = "kind,nextPageToken,changes(fileId,kind,time,removed,type,file(mimeType,name,kind,id,parents,version,trashed,size,md5Checksum,createdTime,modifiedTime)),newStartPageToken";

	/**
	 * Every RPC trace goes to the "Technical" track with a "[Google Drive] " prefix; args are
	 * passed on unchanged for the placeholders in method.
	 */
	@Override
	protected void logRpc(String method, Object... args) {
		Track.me("Technical", "[Google Drive] " + method, args);
	}

	/**
	 * A new client is built per request, but every client takes its sockets from the one shared
	 * connection manager, so connections are pooled across calls and instances.
	 */
	private HttpClient createHttpClient() {
		return newHttpClient(getConnectionManager());
	}

	/**
	 * Static, so one pool serves every GoogleDrive instance; it stays null until the first request
	 * and is then reused.
	 */
	private static ClientConnectionManager connectionManager;

	/**
	 * Checks once without a lock and again inside it: the fast path returns an existing manager
	 * without locking, and the second check stops two racing threads from each building a pool.
	 */
	private ClientConnectionManager getConnectionManager() {
		ClientConnectionManager ccm = connectionManager;
		if (ccm != null) {
			return ccm;
		}

		// The lock is the Dropbox class object, so this creation is serialized with any other code
		// that locks on that same class.
		synchronized (Dropbox.class) {
			// Concurrent control.
			ccm = connectionManager;
			if (ccm != null) {
				return ccm;
			}
			connectionManager = ccm = createConnectionManager();
		}
		return ccm;
	}

	/**
	 * Each call makes a new thread-safe pool capped at 8 open connections in total, with https on
	 * port 443 through SslSocketFactory; getConnectionManager calls it once and keeps the result.
	 */
	public ClientConnectionManager createConnectionManager() {
		// Init global connection manager.
		int maxConnections = 8;
		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager();
		((ThreadSafeClientConnManager) clientConnectionManager).setMaxTotal(maxConnections);
		SchemeRegistry schemeRegistry = ((ThreadSafeClientConnManager) clientConnectionManager).getSchemeRegistry();
		schemeRegistry.register(new Scheme("https", new SslSocketFactory(), 443));
		return clientConnectionManager;
	}

	private JSONObject postJson(Token accessToken, String url, Map<String, Object> params, JSONObject body) throws Exception {
		return sendJson(accessToken, HttpMethod.POST, url, params, body);
	}

	/**
	 * Shared JSON request path: builds the query URL from params, picks the request class for the
	 * verb, attaches auth and an optional JSON body, then reads the whole reply as text and parses
	 * it as one JSON object.
	 */
	private JSONObject sendJson(Token accessToken, HttpMethod method, String url, Map<String, Object> params, JSONObject body) throws Exception {
		HttpClient httpClient = createHttpClient();

		String urlWithParams = HttpHelper.buildUrl(url, params);

		HttpRequestBase request;
		if (method == HttpMethod.POST) {
			request = new HttpPost(urlWithParams);
		} else if (method == HttpMethod.PATCH) {
			request = new HttpPatch(urlWithParams);
		} else if (method == HttpMethod.GET) {
			request = new HttpGet(urlWithParams);
		} else if (method == HttpMethod.PUT) {
			request = new HttpPut(urlWithParams);
		} else if (method == HttpMethod.DELETE) {
			request = new HttpDelete(urlWithParams);
		} else {
			// Any verb other than the five handled here is rejected before a request is sent.
			throw new UnexpectedException();
		}

		// With a null token the request goes out without an Authorization header.
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}
		request.addHeader("Content-Type", "application/json");

		if (body != null) {
			// Only POST, PUT and PATCH can carry a body; a body passed with GET or DELETE ends in
			// UnexpectedException instead of being dropped.
			if (request instanceof HttpEntityEnclosingRequest) {
				((HttpEntityEnclosingRequest) request).setEntity(new JsonEntity(body));
			} else {
				throw new UnexpectedException();
			}
		}

		logRpc("rpc / %s / url = %s", method, request.getURI());
		HttpResponse response = httpClient.execute(request);
		// The body is logged only after execute returns, so a request that throws in execute
		// leaves no body trace.
		logRpc("rpc / %s / body = %s", method, SyncUtils.jsonToString(body));

		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Read response.
		String jsonContent = HttpHelper.readAsString(response, SyncUtils.encoding);

		// checkResponse throws for every status except 206, so a 206 falls through and is parsed
		// like a 200.
		if (statusLine.getStatusCode() != 200) {
			checkResponse(response, urlWithParams, statusLine, jsonContent);
		}

		// Parsing comes after the status check, so an error reply that is not JSON surfaces as a
		// server error exception, not a JSON parse failure.
		JSONObject responseJson = new JSONObject(jsonContent);
		logRpc("rpc / response / content = %s", SyncUtils.jsonToString(responseJson));

		return responseJson;
	}

	/**
	 * Turns a model object into query parameters with toParams, so its public field names, or
	 * their Column names, become the query keys.
	 */
	public JSONObject getJson(Token accessToken, String url, Object body) throws Exception {
		return getJson(accessToken, url, toParams(body));
	}

	/**
	 * Same flow as sendJson for GET, except the URL is built by HttpHelper.createGetRequest and
	 * the url given to checkResponse for error messages is the one without parameters.
	 */
	public JSONObject getJson(Token accessToken, String url, Map<String, Object> params) throws Exception {
		HttpClient httpClient = createHttpClient();

		// Prepare query.
		HttpGet request = HttpHelper.createGetRequest(url, params);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}
		request.addHeader("Content-Type", "application/json");

		logRpc("rpc / get / url = %s", request.getURI());
		HttpResponse response = httpClient.execute(request);
		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);
		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Read response.
		String jsonContent = HttpHelper.readAsString(response, SyncUtils.encoding);

		if (statusLine.getStatusCode() != 200) {
			checkResponse(response, url, statusLine, jsonContent);
		}

		JSONObject responseJson = new JSONObject(jsonContent);
		logRpc("rpc / response / content = %s", SyncUtils.jsonToString(responseJson));

		return responseJson;
	}

	/**
	 * The reply body is never read or parsed; success is decided by isSuccessCode rather than by
	 * an exact 200.
	 */
	public void delete(Token accessToken, String url, Map<String, Object> params) throws Exception {
		String urlWithParams = HttpHelper.buildUrl(url, params);
		HttpClient httpClient = createHttpClient();

		// Prepare delete.
		HttpDelete request = new HttpDelete(urlWithParams);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}
		request.addHeader("Content-Type", "application/json");

		logRpc("rpc / delete / url = %s", request.getURI());
		HttpResponse response = httpClient.execute(request);
		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);
		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		int statusCode = statusLine.getStatusCode();
		if (!isSuccessCode(statusCode)) {
			String error = String.format("Failure. url = %s, status = %s (%s)", urlWithParams, statusLine.getStatusCode(), statusLine.getReasonPhrase());
			// The failure message carries URL, status code and reason phrase, but not the response
			// body.
			throw new ServerErrorException(statusCode, error);
		}
	}

	/**
	 * Returns quietly for 200 and 206 and throws for any other status. If the error body parses as
	 * JSON, the parsed object rides along in ServerErrorJsonException.json so callers can read the
	 * server's error fields; otherwise a plain ServerErrorException carries the status code.
	 */
	public void checkResponse(HttpResponse response, String urlWithParams, StatusLine statusLine, String jsonContent) {
		int statusCode = statusLine.getStatusCode();
		if (statusCode != 200 && statusCode != 206) {

			String responseBody = normalizeBody(response, jsonContent);
			logRpc("rpc / response / content = %s", responseBody);

			String error = String.format("Failure. url = %s, status = %s (%s), %s", urlWithParams, statusLine.getStatusCode(), statusLine.getReasonPhrase(), responseBody);
			JSONObject json = parseJsonBody(response, jsonContent);

			if (json != null) {
				ServerErrorJsonException ex = new ServerErrorJsonException(statusCode, error);
				ex.json = json;
				throw ex;
			}

			throw new ServerErrorException(statusCode, error);
		}
	}

	/**
	 * Decided by mime type alone; isFile is its exact negation, so any item whose mimeType differs
	 * from FOLDER_MIME_TYPE counts as a file.
	 */
	public boolean isFolder(FileResource file) {
		return CommonUtils.areEqual(file.mimeType, FOLDER_MIME_TYPE);
	}

	public boolean isFile(FileResource file) {
		return !isFolder(file);
	}

	/**
	 * Copies the object's public fields, inherited ones included since getFields returns them,
	 * into a name-to-value map. Final fields and fields marked JsonIgnore are skipped, and a
	 * Column annotation replaces the Java field name with its name(). A null object gives an empty
	 * map.
	 */
	private Map<String, Object> toParams(Object body) throws IllegalAccessException, IllegalArgumentException {
		Map<String, Object> params = CommonUtils.newHashMap();

		if (body == null) {
			return params;
		}

		for (Field field : body.getClass().getFields()) {
			// Transform object to Map.

			int modifiers = field.getModifiers();
			if (!Modifier.isPublic(modifiers)) {
				continue;
			}
			if (Modifier.isFinal(modifiers)) {
				continue;
			}
			if (field.getAnnotation(JsonIgnore.class) != null) {
				continue;
			}

			String name = field.getName();
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				name = column.name();
			}

			// Values go in as they are, nulls included; turning them into query text is left to
			// the URL builder.
			Object value = field.get(body);

			params.put(name, value);
		}

		return params;
	}

	// Manual check of the Drive calls.
	public void selfTest(Token accessToken) throws Exception {
		// Lists every non-trashed item; if several are named "f2", the last one in the list wins,
		// and the three blocks below run only when such an item exists.
		FilesListResponse files = listFiles(accessToken, (String) null);

		FileResource changeFile = null;
		for (FileResource file : files.files) {
			if (CommonUtils.areEqual(file.name, "f2")) {
				changeFile = file;
			}
		}
		if (changeFile != null) {
			File tmpFile = SyncUtils.getTmpFile();
			FileUtils.writeString("aaa", tmpFile);
			File tmpFile2 = SyncUtils.getTmpFile();
			FileUtils.writeString("bbb", tmpFile2);
			// Creates "123.txt" holding "aaa" inside f2, then replaces its content with "bbb"
			// through the multipart PATCH, exercising create and update together.
			FileResource update = updateFileContent(accessToken, tmpFile2, createFile(accessToken, tmpFile, changeFile.id, "123.txt").id);
			CommonUtils.lengthOf(update.id);
		}
		if (changeFile != null) {
			FileResource folder = createFolder(accessToken, changeFile.id, "f3");
			CommonUtils.lengthOf(folder.id);
		}

		if (changeFile != null) {
			// Runs the two-phase resumable path: the session URL from phase one is the target of
			// the PUT inside uploadToSession.
			String fileUrl = startResumableUpload(accessToken, changeFile.id, "3.txt");
			System.nanoTime();
			File tmpFile2 = SyncUtils.getTmpFile();
			FileUtils.writeString("Hola", tmpFile2);
			uploadToSession(accessToken, fileUrl, tmpFile2);
		}

		// Reads the change feed ten times, following nextPageToken while pages remain and
		// switching to newStartPageToken once the last page is reached, which is the token to keep
		// for later polling.
		ChangesStartPageTokenResponse changesStart = getStartPageToken(accessToken);
		String pageToken = changesStart.startPageToken;
		for (int i = 0; i < 10; i++) {
			ChangesListResponse changes = listChanges(accessToken, pageToken);
			if (CommonUtils.isNotEmptyString(changes.nextPageToken)) {
				pageToken = changes.nextPageToken;
			} else {
				pageToken = changes.newStartPageToken;
			}
			CommonUtils.sizeOf(changes.changes);
		}
	}

	// List files and folders.
	public FilesListResponse listFiles(Token accessToken, String folderId) throws Exception {
		// A null filter leaves only the trashed condition, plus the parent condition when a folder
		// id is given.
		return listFiles(accessToken, folderId, (String) null);
	}

	public FilesListResponse findByName(Token accessToken, String folderId, String name) throws Exception {
		// The name is escaped before being wrapped in single quotes, e.g. it's becomes (name =
		// 'it\'s').
		return listFiles(accessToken, folderId, String.format("(name = '%s')", escapeQueryValue(name)));
	}

	// Escapes a value placed inside single quotes of a query.
	private static String escapeQueryValue(String value) {
		// Backslashes are doubled before quotes are escaped, because the other order would double
		// the backslash just added before each quote; e.g. a\'b becomes a\\\'b.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// List files and folders.
	public FilesListResponse listFiles(Token accessToken, String folderId, String filterQuery) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files";
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILES_LIST_FIELDS);
		// Trashed items are always excluded. E.g. filter (name = 'x') with folder abc gives (name
		// = 'x') and (trashed = false) and ('abc' in parents); with no filter and no folder the
		// query is just (trashed = false).
		filterQuery = and(filterQuery, "(trashed = false)");
		String query = CommonUtils.isNotEmptyString(folderId) //
				? and(filterQuery, String.format("('%s' in parents)", folderId)) //
				: filterQuery;
		params.put("q", query);
		JSONObject json = getJson(accessToken, url, params);
		FilesListResponse file = fromJson(json, FilesListResponse.class);
		// Follows nextPageToken until the server returns none, appending each page's files into
		// the first response, so the caller gets one merged list; reusing params keeps fields and
		// q the same on every page.
		while (CommonUtils.isNotEmptyString(file.nextPageToken)) {
			params.put("pageToken", file.nextPageToken);
			FilesListResponse page = fromJson(getJson(accessToken, url, params), FilesListResponse.class);
			file.files.addAll(page.files);
			// The merged result reports an incomplete search if any single page did.
			file.incompleteSearch = file.incompleteSearch || page.incompleteSearch;
			file.nextPageToken = page.nextPageToken;
		}
		return file;
	}

	/**
	 * Joins two query terms with and; an empty first term gives the second alone, e.g. and(null,
	 * "(trashed = false)") gives (trashed = false).
	 */
	private String and(String query1, String query2) {
		if (CommonUtils.isEmptyString(query1)) {
			return String.format("%s", query2);
		}
		return String.format("%s and %s", query1, query2);
	}

	/**
	 * Sends a body-less POST to the files endpoint with fileId as a query parameter and maps the
	 * reply into FilesWatchResponse, of which only kind is kept.
	 */
	public FilesWatchResponse watchFile(Token accessToken, String fileId) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files";
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fileId", fileId);
		JSONObject json = postJson(accessToken, url, params, null);
		FilesWatchResponse file = fromJson(json, FilesWatchResponse.class);
		return file;
	}

	/**
	 * Fetches the token from which listChanges starts reading the change feed.
	 */
	public ChangesStartPageTokenResponse getStartPageToken(Token accessToken) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/changes/startPageToken";
		Map<String, Object> params = CommonUtils.newHashMap();
		JSONObject json = getJson(accessToken, url, params);
		ChangesStartPageTokenResponse response = fromJson(json, ChangesStartPageTokenResponse.class);
		return response;
	}

	/**
	 * Fetches a single page; the caller follows nextPageToken, and on the last page keeps
	 * newStartPageToken for the next poll, as selfTest does.
	 */
	public ChangesListResponse listChanges(Token accessToken, String pageToken) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/changes";
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", CHANGES_LIST_FIELDS);
		params.put("pageToken", pageToken);
		JSONObject json = getJson(accessToken, url, params);
		ChangesListResponse response = fromJson(json, ChangesListResponse.class);
		return response;
	}

	/**
	 * Phase one returns the session URL from the Location response header, not a file id; that URL
	 * is what uploadChunk and uploadToSession PUT to. The reply body is read only for the error
	 * check.
	 */
	public String startResumableUpload(Token accessToken, String folderId, String fileName) throws Exception {
		// 1st phase. Initiate a resumable session.
		String url = "https://www.googleapis.com/upload/drive/v3/files";
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("uploadType", "resumable");

		UploadMetadata metadata = new UploadMetadata();
		metadata.parents.add(folderId);
		metadata.name = fileName;
		JSONObject json = toJson(metadata);

		HttpClient httpClient = createHttpClient();
		String urlWithParams = HttpHelper.buildUrl(url, params);
		HttpPost request = new HttpPost(urlWithParams);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}
		request.addHeader("Content-Type", "application/json");

		if (json != null) {
			request.setEntity(new JsonEntity(json));
		}

		logRpc("rpc / post / url = %s", request.getURI());
		HttpResponse response = httpClient.execute(request);
		logRpc("rpc / post / body = %s", SyncUtils.jsonToString(json));

		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Read response.
		String jsonContent = HttpHelper.readAsString(response, SyncUtils.encoding);

		if (statusLine.getStatusCode() != 200) {
			checkResponse(response, urlWithParams, statusLine, jsonContent);
		}

		String location = SyncUtils.getResponseHeaderValue(response, "Location");
		return location;
	}

	/**
	 * Phase two PUTs raw bytes to the session URL. range holds the first and last byte index of
	 * this chunk, so a 5-byte file sent in one piece gives Content-Range bytes 0-4/5. The content
	 * stream is not closed here; the caller owns it.
	 */
	public void uploadChunk(Token accessToken, String url, InputStream content, long contentLength, long fileLength, ByteCount range) throws Exception {
		// 2nd phase. Upload the file.
		HttpClient httpClient = createHttpClient();

		HttpPut request = new HttpPut(url);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}
		request.addHeader("Content-Type", "application/octet-stream");
		// totalBytes is used as the inclusive last byte index of the chunk, not as a length.
		request.addHeader("Content-Range", String.format("bytes %s-%s/%s", range.bytes, range.totalBytes, fileLength));

		request.setEntity(new InputStreamEntity(content, contentLength));

		logRpc("rpc / put / url = %s", request.getURI());
		if (BuildFlags.dumpRequestHeaders) {
			logRequestHeaders(request);
		}

		HttpResponse response = httpClient.execute(request);
		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Read response.
		String jsonContent = HttpHelper.readAsString(response, SyncUtils.encoding);

		// Only statuses other than 200 and 206 throw; no reply body is returned to the caller.
		if (statusLine.getStatusCode() != 200) {
			checkResponse(response, url, statusLine, jsonContent);
		}
	}

	/**
	 * Sends the whole file as a single chunk; the range runs from 0 to length - 1 inclusive, e.g.
	 * a 4-byte file gives bytes 0-3/4. The stream is closed in finally even when the upload
	 * throws.
	 */
	public void uploadToSession(Token accessToken, String url, File file) throws FileNotFoundException, Exception, IOException {
		InputStream in = FileUtils.openInput(file);
		try {
			long length = CommonUtils.fileLength(file);
			ByteCount range = new ByteCount();
			range.bytes = 0L;
			range.totalBytes = length - 1;

			uploadChunk(accessToken, url, in, length, length, range);
		} finally {
			in.close();
		}
	}

	// Get file meta data.
	public FileResource getFile(Token accessToken, String fileId, String fields) throws Exception {
		// Without fields the server returns its default property set; getRootFolderId asks for
		// parents only, so the other fields of that result stay null.
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		if (CommonUtils.isNotEmptyString(fields)) {
			params.put("fields", fields);
		}
		JSONObject json = getJson(accessToken, url, params);
		FileResource file = fromJson(json, FileResource.class);
		return file;
	}

	// Remove permanently.
	public void deleteFile(Token accessToken, String fileId) throws Exception {
		// Permanent removal through DELETE, as opposed to trashFile, which only sets the trashed
		// flag.
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		delete(accessToken, url, params);
	}

	/**
	 * Finds the root folder id by creating a folder with a random name and no parent, reading back
	 * the parent the server gave it, then deleting that folder. Throws UnexpectedException when no
	 * parent comes back; if creating or reading throws, the temporary folder is left in place.
	 */
	public String getRootFolderId(Token accessToken) throws Exception {
		String name = CommonUtils.generateUuid();
		FileResource file = createFolder(accessToken, null, name);
		FileResource meta = getFile(accessToken, file.id, "parents");
		// Deletion comes before the parent check, so the temporary folder is removed even when no
		// parent id was returned.
		deleteFile(accessToken, file.id);
		String parent = CommonUtils.firstOrNull(meta.parents);
		if (CommonUtils.isEmptyString(parent)) {
			throw new UnexpectedException();
		}
		return parent;
	}

	/**
	 * Sends metadata and content in one multipart POST: the metadata part carries the name and
	 * optional parent, the media part the file bytes. The reply is parsed into FileResource with
	 * the FILE_FIELDS properties.
	 */
	public FileResource createFile(Token accessToken, File contentFile, String folderId, String name) throws Exception {
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);
		params.put("uploadType", "multipart");
		String url = "https://www.googleapis.com/upload/drive/v3/files";
		String urlWithParams = HttpHelper.buildUrl(url, params);

		HttpClient httpClient = createHttpClient();

		HttpPost request = new HttpPost(urlWithParams);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}

		FileResource file2 = new FileResource();
		file2.name = name;
		// Without a folder id no parent is sent and the server chooses the location.
		if (CommonUtils.isNotEmptyString(folderId)) {
			file2.parents.add(folderId);
		}
		JSONObject uploadMetadata = toJson(file2);

		MultipartEntity entity = new MultipartEntity();
		entity.addPart("metadata", new JsonBody(uploadMetadata));
		entity.addPart("media", new FileBody(contentFile));

		request.setEntity(entity);

		logRpc("rpc / put / url = %s", request.getURI());

		if (BuildFlags.dumpRequestHeaders) {
			logRequestHeaders(request);
		}

		HttpResponse response = httpClient.execute(request);
		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Read response.
		String jsonContent = HttpHelper.readAsString(response, SyncUtils.encoding);

		if (statusLine.getStatusCode() != 200) {
			checkResponse(response, urlWithParams, statusLine, jsonContent);
		}

		JSONObject responseJson = new JSONObject(jsonContent);
		logRpc("rpc / response / content = %s", SyncUtils.jsonToString(responseJson));

		FileResource file = fromJson(responseJson, FileResource.class);
		return file;
	}

	/**
	 * Folders carry no content, so creation is a plain JSON POST to the metadata endpoint; setting
	 * FOLDER_MIME_TYPE is what makes the new item a folder.
	 */
	public FileResource createFolder(Token accessToken, String folderId, String name) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files";
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);

		FileResource file2 = new FileResource();
		file2.mimeType = FOLDER_MIME_TYPE;
		file2.name = name;
		if (CommonUtils.isNotEmptyString(folderId)) {
			file2.parents.add(folderId);
		}
		JSONObject body = toJson(file2);

		JSONObject json = postJson(accessToken, url, params, body);
		FileResource file = fromJson(json, FileResource.class);
		return file;
	}

	/**
	 * Moves the item to the trash with a PATCH that sets trashed to true; unlike deleteFile, the
	 * item is not removed outright.
	 */
	public FileResource trashFile(Token accessToken, String fileId) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);

		FileResource file = new FileResource();
		file.trashed = true;
		JSONObject body = toJson(file);

		JSONObject json = sendJson(accessToken, HttpMethod.PATCH, url, params, body);
		FileResource result = fromJson(json, FileResource.class);
		return result;
	}

	/**
	 * Wraps the single id in a one-element mutable list for addParents.
	 */
	public FileResource addParent(Token accessToken, String fileId, String folderId) throws Exception {
		return addParents(accessToken, fileId, CommonUtils.asMutableList(new String[] { folderId }));
	}

	public FileResource addParents(Token accessToken, String fileId, List<String> folderId) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);
		// Several ids are joined with commas, e.g. [a, b] gives addParents=a,b. The PATCH has no
		// body; the change is carried in the query alone.
		params.put("addParents", StringUtils.join(folderId, ","));

		JSONObject json = sendJson(accessToken, HttpMethod.PATCH, url, params, null);
		FileResource result = fromJson(json, FileResource.class);
		return result;
	}

	/**
	 * Adds and removes parents in one PATCH request, which is how an item is moved between
	 * folders; each list is joined with commas as in addParents.
	 */
	public FileResource changeParents(Token accessToken, String fileId, List<String> addedFolderIds, List<String> removedFolderIds) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);
		params.put("addParents", StringUtils.join(addedFolderIds, ","));
		params.put("removeParents", StringUtils.join(removedFolderIds, ","));

		JSONObject json = sendJson(accessToken, HttpMethod.PATCH, url, params, null);
		FileResource result = fromJson(json, FileResource.class);
		return result;
	}

	public FileResource rename(Token accessToken, String fileId, String name) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);

		// UpdateMetadata has only a name field, so this body can change nothing but the name.
		UpdateMetadata meta = new UpdateMetadata();
		meta.name = name;

		JSONObject body = toJson(meta);

		JSONObject json = sendJson(accessToken, HttpMethod.PATCH, url, params, body);
		FileResource file = fromJson(json, FileResource.class);
		return file;
	}

	/**
	 * Replaces the content of an existing file through a multipart PATCH to the upload endpoint;
	 * the metadata part comes from a fresh FileResource, so this call sets no name or parent.
	 */
	public FileResource updateFileContent(Token accessToken, File contentFile, String fileId) throws Exception {
		String url = "https://www.googleapis.com/upload/drive/v3/files/" + fileId;

		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", FILE_FIELDS);
		params.put("uploadType", "multipart");

		String urlWithParams = HttpHelper.buildUrl(url, params);

		HttpClient httpClient = createHttpClient();

		HttpPatch request = new HttpPatch(urlWithParams);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}

		FileResource meta = new FileResource();
		JSONObject uploadMetadata = toJson(meta);

		MultipartEntity entity = new MultipartEntity();
		entity.addPart("metadata", new JsonBody(uploadMetadata));
		entity.addPart("media", new FileBody(contentFile));

		request.setEntity(entity);

		logRpc("rpc / req / url = %s", request.getURI());
		if (BuildFlags.dumpRequestHeaders) {
			logRequestHeaders(request);
		}

		HttpResponse response = httpClient.execute(request);
		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);
		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Read response.
		String jsonContent = HttpHelper.readAsString(response, SyncUtils.encoding);

		if (statusLine.getStatusCode() != 200) {
			checkResponse(response, urlWithParams, statusLine, jsonContent);
		}

		JSONObject responseJson = new JSONObject(jsonContent);
		logRpc("rpc / response / content = %s", SyncUtils.jsonToString(responseJson));

		FileResource file = fromJson(responseJson, FileResource.class);
		return file;
	}

	/**
	 * Passes the given value on as the file id with no range, so the whole content is fetched.
	 */
	public void download(Token accessToken, String remoteFullPath, File localFile) throws Exception {
		download(accessToken, remoteFullPath, localFile, null);

	}

	/**
	 * alt=media asks for the file bytes instead of its metadata JSON; the reply is streamed
	 * straight into localFile after any missing parent directories are created.
	 */
	public void download(Token accessToken, String fileId, File localFile, ByteCount range) throws Exception {
		String url = "https://www.googleapis.com/drive/v3/files/" + fileId;
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("alt", "media");

		HttpClient httpClient = createHttpClient();

		HttpGet request = HttpHelper.createGetRequest(url, params);
		if (accessToken != null) {
			request.addHeader("Authorization", "Bearer " + accessToken.getToken());
		}

		// range.bytes is the first byte index and range.totalBytes the inclusive last one; a null
		// totalBytes leaves the end open.
		if (range != null) {
			// Range: bytes=100-499, or an open end: bytes=100-
			request.addHeader("Range", String.format("bytes=%s-%s", range.bytes, (range.totalBytes != null ? range.totalBytes : "")));
		}

		logRpc("rpc / request / url = %s", request.getURI());

		if (BuildFlags.dumpRequestHeaders) {
			logRequestHeaders(request);
		}

		HttpResponse response = httpClient.execute(request);
		StatusLine statusLine = response.getStatusLine();
		logRpc("rpc / response / status = %s", statusLine);

		if (BuildFlags.dumpResponseHeaders) {
			logResponseHeaders(response);
		}

		// Called for every status, since the binary body is not read before it; 200 and 206, the
		// reply to a Range request, pass, and anything else throws before the local file is
		// touched.
		checkResponse(response, url, statusLine, null);

		// Save file.
		InputStream in = HttpHelper.getContentStream(response);
		// The response stream is closed in finally, also when creating directories or copying
		// fails.
		try {
			SyncUtils.createParentDirectories(localFile);
			FileUtils.copyToFile(in, localFile);
		} finally {
			in.close();
		}

		// The logged size is read from the file on disk after the copy.
		logRpc("rpc / response / content / size = %s", CommonUtils.fileLength(localFile));
	}

	/**
	 * Gives the MD5 of a regular file's content, the same kind of digest as
	 * FileResource.md5Checksum, so local and remote copies can be compared; a directory or a
	 * missing path gives null.
	 */
	@Override
	public String computeHash(File localFile) throws Exception {
		return localFile.isFile() ? SyncUtils.md5OfFile(localFile) : (String) null;
	}

	public String computeHash(String text) throws Exception {
		return SyncUtils.md5OfString(text);
	}

	/**
	 * Reads only the removed flag; a change that merely trashes a file does not count here, see
	 * isDeleted.
	 */
	public boolean isRemoved(ChangeResource change) {
		return change.removed;
	}

	/**
	 * Also counts trashed files as deleted. removed is tested first, so change.file is read only
	 * when removed is false, and a null trashed counts as false.
	 */
	public boolean isDeleted(ChangeResource change) {
		return change.removed || SyncUtils.booleanOrFalse(change.file.trashed);
	}

	/**
	 * One entry of the change feed: fileId names the affected item and file holds its properties
	 * as selected by CHANGES_LIST_FIELDS.
	 */
	public static class ChangeResource extends BaseModel {
		public String kind;
		public String fileId;
		public boolean removed;
		public FileResource file;
		public String type;
	}

	/**
	 * One page of the change feed; changes starts as an empty list.
	 */
	public static class ChangesListResponse extends BaseModel {
		public String kind;
		public String nextPageToken;
		public String newStartPageToken;
		/**
		 * ProviderFor names ChangeResource, the element class of the list below.
		 */
		@ProviderFor(ChangeResource.class)
		public List<ChangeResource> changes = CommonUtils.newArrayList();
	}

	public static class ChangesStartPageTokenResponse extends BaseModel {
		public String kind;
		public String startPageToken;
	}

	/**
	 * Properties of one Drive item as selected by FILE_FIELDS; it is also the request body for
	 * createFile, createFolder, trashFile and updateFileContent, where only the fields set before
	 * toJson are meant to be sent.
	 */
	public static class FileResource extends BaseModel {
		public String id;
		public String name;

		/**
		 * Starts as an empty list so createFile and createFolder can add a parent directly.
		 */
		@ProviderFor(String.class)
		public List<String> parents = CommonUtils.newArrayList();
		public String kind;
		public String mimeType;

		/**
		 * headRevisionId, computedParentId and description are not in FILE_FIELDS, so the calls
		 * here leave them null.
		 */
		public String headRevisionId;

		public Long version;

		/**
		 * A Boolean so an absent value stays null; isDeleted treats null as false.
		 */
		public Boolean trashed;

		public Long size;

		public String md5Checksum;

		/**
		 * Kept as the text the server sent, with no parsing into a date.
		 */
		public String modifiedTime;

		public String computedParentId;

		public String description;
	}

	/**
	 * Can be passed to getJson(Token, String, Object), where toParams turns q into a query
	 * parameter of the same name.
	 */
	public static class FilesListArg extends BaseModel {
		public String q;// Query string for searching files.
	}

	/**
	 * files starts empty; listFiles appends every later page into the first response's list.
	 */
	public static class FilesListResponse extends BaseModel {
		public String nextPageToken;
		/**
		 * A primitive, so an absent value reads as false.
		 */
		public boolean incompleteSearch;
		public String kind;

		@ProviderFor(FileResource.class)
		public List<FileResource> files = CommonUtils.newArrayList();
	}

	public static class FilesWatchResponse extends BaseModel {
		public String kind;
	}

	/**
	 * Request body for rename; it holds only the name.
	 */
	public static class UpdateMetadata extends BaseModel {
		public String name;
	}

	/**
	 * Metadata sent when a resumable session starts; startResumableUpload fills name and parents
	 * and leaves mimeType unset.
	 */
	public static class UploadMetadata extends BaseModel {
		public String name;
		public List<String> parents = CommonUtils.newArrayList();
		public String mimeType;
	}
}
