/*
 * Calls the Dropbox API v2 over HTTP and maps the JSON replies onto the nested model classes.
 * Every request passes through send, which adds the Bearer header when a token is given and builds
 * a client over one of two static, lazily created connection pools. checkStatus then turns a
 * non-success reply into an exception. RPC calls go through post, while uploads and downloads
 * build their own POST. parse maps JSON onto the models, computeHash produces the content_hash
 * used to compare a local file with its remote copy, and joinPath builds the paths the arguments
 * carry.
 */
package com.jalnetor.cloudsync.protocols.dropbox;

import com.jalnetor.clouds.dropbox.DropBoxCloudStorage;
import com.jalnetor.cloudsync.ByteCount;
import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.cloudsync.providers.ApiClient;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ssl.SslSocketFactory;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.annotations.Column;
import com.jalnetor.helpers.HttpHelper;
import com.jalnetor.httpbody.JsonEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import my.apache.http.Header;
import my.apache.http.HttpEntity;
import my.apache.http.HttpResponse;
import my.apache.http.StatusLine;
import my.apache.http.client.HttpClient;
import my.apache.http.client.methods.HttpPost;
import my.apache.http.conn.ClientConnectionManager;
import my.apache.http.conn.scheme.Scheme;
import my.apache.http.entity.InputStreamEntity;
import my.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import my.org.json.JSONArray;
import my.org.json.JSONObject;

import org.scribe.model.Token;

/**
 * Client for the Dropbox API v2. RPC calls post a JSON argument to api.dropboxapi.com; uploads and
 * downloads go to content.dropboxapi.com with the argument in the Dropbox-API-Arg header. Paths are
 * "/a/b" style, the root is "". Every call sends the token as a Bearer header, except the
 * long poll, which takes none.
 */
public class Dropbox extends ApiClient {

	/**
	 * Each method appends its endpoint to one of these prefixes, e.g. API + "list_folder".
	 */
	private static final String API = "https://api.dropboxapi.com/2/files/";
	private static final String CONTENT = "https://content.dropboxapi.com/2/files/";
	private static final String NOTIFY = "https://notify.dropboxapi.com/2/files/";

	/**
	 * Dropbox hashes content in blocks of 4 MiB.
	 */
	private static final int HASH_BLOCK_SIZE = 4 * 1024 * 1024;

	/**
	 * Static, so every instance shares one pool; it is created on first use under the class lock.
	 */
	private static ClientConnectionManager sharedConnectionManager;

	private static ClientConnectionManager sharedNotifyConnectionManager;

	@Override
	protected void logRpc(String aFormat, Object... aParams) {
		Track.me("Technical", String.format("[Dropbox] %s", aFormat), aParams);
	}

	/**
	 * A new client each call, but the connections come from the shared pool.
	 */
	private HttpClient createHttpClient() {
		return newHttpClient(getConnectionManager());
	}

	private ClientConnectionManager getConnectionManager() {
		synchronized (Dropbox.class) {
			if (sharedConnectionManager == null) {
				sharedConnectionManager = newConnectionManager();
			}
			return sharedConnectionManager;
		}
	}

	// long polls wait on a pool of their own, so they hold none of the other calls' connections
	private ClientConnectionManager getNotifyConnectionManager() {
		synchronized (Dropbox.class) {
			if (sharedNotifyConnectionManager == null) {
				sharedNotifyConnectionManager = newConnectionManager();
			}
			return sharedNotifyConnectionManager;
		}
	}

	/**
	 * At most 8 connections in all and 8 per host; https runs on port 443 with the project's
	 * socket factory.
	 */
	private static ClientConnectionManager newConnectionManager() {
		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager();
		connectionManager.setMaxTotal(8);
		connectionManager.setDefaultMaxPerRoute(8);
		connectionManager.getSchemeRegistry().register(new Scheme("https", new SslSocketFactory(), 443));
		return connectionManager;
	}

	/**
	 * An RPC call: POST of a JSON argument (none when body is null), JSON reply. A non-2xx reply
	 * throws ServerErrorJsonException (with the parsed error) or ServerErrorException; both carry
	 * the body in the message, e.g. "path/not_found/".
	 */
	public JSONObject post(Token token, String url, JSONObject body) throws Exception {
		// With a null body the POST is sent with no entity.
		HttpPost request = new HttpPost(url);
		if (body != null) {
			request.setEntity(new JsonEntity(body));
		}
		logRpc("rpc / post / url = %s, body = %s", url, body);
		String content = execute(token, request);
		// An empty reply body becomes an empty object, so callers never parse an empty string.
		return content.length() == 0 ? new JSONObject() : new JSONObject(content);
	}

	/**
	 * Sends the request and returns the reply's body as text after checking the status.
	 */
	private String execute(Token token, HttpPost request) throws Exception {
		HttpResponse response = send(token, request);
		String content = HttpHelper.readAsString(response, SyncUtils.encoding);
		checkStatus(response, request.getURI().toString(), content);
		return content;
	}

	private HttpResponse send(Token token, HttpPost request) throws Exception {
		// A null token sends no Authorization header; longPoll relies on this.
		if (token != null) {
			request.addHeader("Authorization", "Bearer " + token.getToken());
		}
		// URLs under the notify host use the long-poll pool; all others use the main pool.
		HttpClient client = request.getURI().toString().startsWith(NOTIFY) ? newHttpClient(getNotifyConnectionManager()) : createHttpClient();
		HttpResponse response = client.execute(request);
		logRpc("rpc / response / status = %s", response.getStatusLine());
		return response;
	}

	private void checkStatus(HttpResponse response, String url, String content) {
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		// A success code returns at once, without touching the body.
		if (isSuccessCode(statusCode)) {
			return;
		}
		String text = normalizeBody(response, content);
		logRpc("rpc / response / content = %s", text);
		String message = String.format("Failure. url = %s, status = %s (%s), %s", url, statusCode, statusLine.getReasonPhrase(), text);
		// When the body parses as JSON, the exception also carries the parsed error, so callers
		// can read its fields.
		JSONObject json = parseJsonBody(response, content);
		if (json != null) {
			ServerErrorJsonException exception = new ServerErrorJsonException(statusCode, message);
			exception.json = json;
			throw exception;
		}
		throw new ServerErrorException(statusCode, message);
	}

	public <T> T parse(JSONObject json, Class<T> valueType) throws Exception {
		return fromJson(json, valueType);
	}

	/**
	 * The reply's entries stay raw; cursor and has_more drive listFolderContinue.
	 */
	public list_folder_res listFolder(Token token, String path, boolean recursive) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("path", path);
		arg.put("recursive", recursive);
		return parse(post(token, API + "list_folder", arg), list_folder_res.class);
	}

	/**
	 * Only the path is taken from the request; the listing is never recursive.
	 */
	public list_folder_res listFolder(Token token, ListFolderRequest arg) throws Exception {
		return listFolder(token, arg.path, false);
	}

	public ListFolderContinueResult listFolderContinue(Token token, String cursor) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("cursor", cursor);
		return parse(post(token, API + "list_folder/continue", arg), ListFolderContinueResult.class);
	}

	/**
	 * Waits up to timeoutSec for a change under the cursor's folder.
	 */
	public ListFolderLongpollResult longPoll(String cursor, int timeoutSec) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("cursor", cursor);
		arg.put("timeout", timeoutSec);
		// The long poll carries no token, and its URL selects the notify pool.
		return parse(post(null, NOTIFY + "list_folder/longpoll", arg), ListFolderLongpollResult.class);
	}

	public ListFolderLongpollResult pollChanges(String cursor, int timeoutSec) throws Exception {
		return longPoll(cursor, timeoutSec);
	}

	/**
	 * The raw metadata, with its ".tag" (file, folder or deleted).
	 */
	public JSONObject getMetadata(Token token, GetMetadataArg arg) throws Exception {
		return post(token, API + "get_metadata", toJson(arg));
	}

	public JSONObject getFileInfo(Token token, GetMetadataArg arg) throws Exception {
		return getMetadata(token, arg);
	}

	public FolderMetadata createFolder(Token token, CreateFolderArg arg) throws Exception {
		return parse(post(token, API + "create_folder", toJson(arg)), FolderMetadata.class);
	}

	public void delete(Token token, String path) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("path", path);
		post(token, API + "delete", arg);
	}

	public void deleteByPath(Token token, String path) throws Exception {
		delete(token, path);
	}

	public void remove(Token token, String path) throws Exception {
		delete(token, path);
	}

	/**
	 * move replies with a tagged metadata object, which toMetadata splits by its tag.
	 */
	public Metadata move(Token token, RelocationArg arg) throws Exception {
		return toMetadata(post(token, API + "move", toJson(arg)));
	}

	/**
	 * A ".tag" of "file" or "folder" fills that field; any other tag is read as deleted metadata.
	 */
	private Metadata toMetadata(JSONObject json) throws Exception {
		Metadata result = new Metadata();
		String tag = json.getString(".tag");
		if (CommonUtils.areEqual(tag, "file")) {
			result.file = parse(json, FileMetadata.class);
		} else if (CommonUtils.areEqual(tag, "folder")) {
			result.folder = parse(json, FolderMetadata.class);
		} else {
			result.deleted = parse(json, DeletedMetadata.class);
		}
		return result;
	}

	public FileMetadata upload(Token token, UploadArg arg, File file) throws Exception {
		JSONObject json = toJson(arg);
		// The stream is closed in the finally block, after the request has been sent and its reply
		// read, whether or not the call fails.
		InputStream in = new FileInputStream(file);
		try {
			HttpPost request = new HttpPost(CONTENT + "upload");
			request.addHeader("Dropbox-API-Arg", DropBoxCloudStorage.headerArg(json));
			// The file's current length is declared as the content length.
			request.setEntity(octets(in, file.length()));
			logRpc("rpc / upload / arg = %s, size = %s", json, file.length());
			return parse(new JSONObject(execute(token, request)), FileMetadata.class);
		} finally {
			in.close();
		}
	}

	public FileMetadata uploadFile(Token token, UploadArg arg, File file) throws Exception {
		return upload(token, arg, file);
	}

	/**
	 * Uploads the file under its own name into folderPath, adding it ("add" mode).
	 */
	public FileMetadata upload(Token token, String folderPath, File file) throws Exception {
		// "add" mode never replaces an existing file under that path.
		UploadArg arg = new UploadArg();
		arg.mode = "add";
		return upload(token, arg, folderPath, file);
	}

	public FileMetadata upload(Token token, UploadArg arg, String folderPath, File file) throws Exception {
		// This overwrites the path in the caller's arg, e.g. folder "/docs" and file a.txt give
		// "/docs/a.txt".
		arg.path = joinPath(folderPath, file.getName());
		return upload(token, arg, file);
	}

	private static HttpEntity octets(InputStream in, long length) {
		InputStreamEntity entity = new InputStreamEntity(in, length);
		entity.setContentType("application/octet-stream");
		return entity;
	}

	/**
	 * Writes the file's content (or the range asked for) to target; the metadata comes from the
	 * Dropbox-API-Result header.
	 */
	public FileMetadata download(Token token, DownloadArg arg, File target) throws Exception {
		JSONObject json = new JSONObject();
		json.put("path", arg.path);
		HttpPost request = new HttpPost(CONTENT + "download");
		request.addHeader("Dropbox-API-Arg", DropBoxCloudStorage.headerArg(json));
		ByteCount range = arg.range;
		if (range != null) {
			// For bytes 100 and totalBytes 199 the header is "bytes=100-199"; with no totalBytes
			// it is "bytes=100-", meaning the rest of the file.
			request.addHeader("Range", String.format("bytes=%s-%s", range.bytes, range.totalBytes != null ? range.totalBytes : ""));
		}
		logRpc("rpc / download / arg = %s", json);
		HttpResponse response = send(token, request);
		// A failing reply has its body read as text and passed to checkStatus, so the error
		// message carries it.
		if (!isSuccessResponse(response)) {
			checkStatus(response, request.getURI().toString(), HttpHelper.readAsString(response, SyncUtils.encoding));
		}
		InputStream in = HttpHelper.getContentStream(response);
		try {
			// Missing parent folders of the target are created before the copy.
			SyncUtils.createParentDirectories(target);
			FileUtils.copyToFile(in, target);
		} finally {
			in.close();
		}
		// Download replies carry the file's metadata in this header, not in the body.
		Header result = response.getFirstHeader("Dropbox-API-Result");
		return parse(new JSONObject(result.getValue()), FileMetadata.class);
	}

	public FileMetadata downloadFile(Token token, DownloadArg arg, File target) throws Exception {
		return download(token, arg, target);
	}

	/**
	 * in supplies length bytes as the first part; the returned session_id names the session for
	 * later appends.
	 */
	public UploadSessionStartResult uploadSessionStart(Token token, UploadSessionStartArg arg, InputStream in, long length) throws Exception {
		HttpPost request = new HttpPost(CONTENT + "upload_session/start");
		request.addHeader("Dropbox-API-Arg", DropBoxCloudStorage.headerArg(toJson(arg)));
		request.setEntity(octets(in, length));
		return parse(new JSONObject(execute(token, request)), UploadSessionStartResult.class);
	}

	/**
	 * The arg's cursor offset must equal the bytes already sent in the session.
	 */
	public void uploadSessionAppend(Token token, UploadSessionAppendArg arg, InputStream in, long length) throws Exception {
		HttpPost request = new HttpPost(CONTENT + "upload_session/append_v2");
		request.addHeader("Dropbox-API-Arg", DropBoxCloudStorage.headerArg(toJson(arg)));
		request.setEntity(octets(in, length));
		execute(token, request);
	}

	/**
	 * The launch reply tells whether the batch finished at once or left a job to poll with
	 * checkJob.
	 */
	public UploadSessionFinishBatchLaunch finishBatch(Token token, UploadSessionFinishBatchArg arg) throws Exception {
		return parse(post(token, API + "upload_session/finish_batch", toJson(arg)), UploadSessionFinishBatchLaunch.class);
	}

	public UploadSessionFinishBatchJobStatus checkJob(Token token, PollArg arg) throws Exception {
		return parse(post(token, API + "upload_session/finish_batch/check", toJson(arg)), UploadSessionFinishBatchJobStatus.class);
	}

	/**
	 * The path a DownloadArg takes for the file: its id ("id:..."), else its lower-case path.
	 */
	public String getPath(FileMetadata file) {
		// An id stays valid across renames; path_lower is the fallback.
		return file.id != null ? file.id : file.path_lower;
	}

	/**
	 * The Dropbox content_hash: SHA-256 over the SHA-256 digests of the 4 MiB blocks, as hex.
	 */
	@Override
	public String computeHash(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return contentHash(in);
		} finally {
			in.close();
		}
	}

	/**
	 * The text is encoded with SyncUtils.encoding before hashing, so the result matches a file
	 * holding those bytes.
	 */
	public String contentHash(String content) {
		try {
			return contentHash(new java.io.ByteArrayInputStream(content.getBytes(SyncUtils.encoding)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String transform(String content) {
		return contentHash(content);
	}

	/**
	 * A 10 MiB input gives blocks of 4, 4 and 2 MiB: three block digests feed the overall digest,
	 * and the last one covers only the bytes filled.
	 */
	private static String contentHash(InputStream in) throws Exception {
		MessageDigest overall = MessageDigest.getInstance("SHA-256");
		byte[] block = new byte[HASH_BLOCK_SIZE];
		int filled = 0;
		int n;
		// read may return fewer bytes than asked, so filled gathers reads until a whole block is
		// full.
		while ((n = in.read(block, filled, block.length - filled)) > 0) {
			filled += n;
			if (filled == block.length) {
				overall.update(MessageDigest.getInstance("SHA-256").digest(block));
				filled = 0;
			}
		}
		// The partial last block is hashed over its filled bytes only; an empty input feeds no
		// block digest.
		if (filled > 0) {
			MessageDigest last = MessageDigest.getInstance("SHA-256");
			last.update(block, 0, filled);
			overall.update(last.digest());
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : overall.digest()) {
			// Each byte becomes two lower-case hex digits, so a SHA-256 gives 64 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Joins path segments with "/": empty segments are skipped and no slash is doubled, so
	 * {"", "a"} gives "/a" and {"/a/", "/b"} gives "/a/b".
	 */
	public String joinPath(String[] segments) {
		StringBuilder sb = new StringBuilder();
		for (String segment : segments) {
			// A null segment counts as empty; {"/", null, "x/y/"} gives "/x/y".
			String s = segment == null ? "" : segment;
			while (s.startsWith("/")) {
				s = s.substring(1);
			}
			while (s.endsWith("/")) {
				s = s.substring(0, s.length() - 1);
			}
			if (s.length() > 0) {
				sb.append('/').append(s);
			}
		}
		// All-empty segments give "", which is the Dropbox root.
		return sb.toString();
	}

	public String joinPath(String parent, String child) {
		return joinPath(new String[] { parent, child });
	}

	public String joinPaths(String[] segments) {
		return joinPath(segments);
	}

	public String combinePath(String[] segments) {
		return joinPath(segments);
	}

	public static class BaseMetadata extends BaseModel {
		public String name;
		public String path_lower;
		public String path_display;
	}

	public static class FileMetadata extends BaseMetadata {
		public String id;
		public String rev;
		public long size;
		public String content_hash;
		public String client_modified;
		public String server_modified;
	}

	public static class FolderMetadata extends BaseMetadata {
		public String id;
	}

	public static class DeletedMetadata extends BaseMetadata {
	}

	/**
	 * A metadata of any kind; exactly one of the three is set.
	 */
	public static class Metadata extends BaseModel {
		/**
		 * Filled by toMetadata from the reply's tag.
		 */
		public FileMetadata file;
		public FolderMetadata folder;
		public DeletedMetadata deleted;
	}

	/**
	 * entries stays a JSONArray: SyncUtils.parseMetadataList reads the entries by their ".tag".
	 */
	public static class list_folder_res extends BaseModel {
		/**
		 * Kept as raw JSON because the entries mix files, folders and deleted items.
		 */
		public JSONArray entries;
		public String cursor;
		public Boolean has_more;
	}

	public static class ListFolderContinueResult extends list_folder_res {
	}

	public static class ListFolderRequest extends BaseModel {
		public String path;
	}

	public static class ListFolderLongpollResult extends BaseModel {
		/**
		 * False when the key is absent; backoff stays null unless the server asks the caller to
		 * wait.
		 */
		public boolean changes;
		public Integer backoff;
	}

	public static class GetMetadataArg extends BaseModel {
		public String path;
		public boolean include_deleted;
	}

	public static class CreateFolderArg extends BaseModel {
		public String path;
		public boolean autorename;
	}

	public static class RelocationArg extends BaseModel {
		public String from_path;
		public String to_path;
		public boolean autorename;
	}

	/**
	 * mode is "add", "overwrite" or DropboxModes.modeForRev(rev).
	 */
	public static class UploadArg extends BaseModel {
		public String path;
		/**
		 * Object so that a plain string or a tagged object can both be sent.
		 */
		public Object mode;
		public boolean autorename;
	}

	/**
	 * range, when set, asks for part of the content only.
	 */
	public static class DownloadArg extends BaseModel {
		public String path;
		public ByteCount range;
	}

	public static class UploadSessionStartArg extends BaseModel {
		public boolean close;
	}

	public static class UploadSessionStartResult extends BaseModel {
		public String session_id;
	}

	public static class UploadSessionCursor extends BaseModel {
		public String session_id;
		public long offset;
	}

	public static class CommitInfo extends BaseModel {
		public String path;
		public Object mode;
		public boolean autorename;
	}

	public static class UploadSessionAppendArg extends BaseModel {
		/**
		 * Created in advance, so callers set session_id and offset without a null check.
		 */
		public UploadSessionCursor cursor = new UploadSessionCursor();
		public boolean close;
	}

	public static class UploadSessionFinishArg extends BaseModel {
		public UploadSessionCursor cursor = new UploadSessionCursor();
		public CommitInfo commit = new CommitInfo();
	}

	public static class UploadSessionFinishBatchArg extends BaseModel {
		public List<UploadSessionFinishArg> entries = CommonUtils.newArrayList();
	}

	/**
	 * tag is "async_job_id" (then async_job_id is set) or "complete".
	 */
	public static class UploadSessionFinishBatchLaunch extends BaseModel {
		/**
		 * The Column name maps the field to the ".tag" key, which is not a legal Java name.
		 */
		@Column(name = ".tag")
		public String tag;
		public String async_job_id;
	}

	/**
	 * tag is "in_progress" or "complete".
	 */
	public static class UploadSessionFinishBatchJobStatus extends BaseModel {
		@Column(name = ".tag")
		public String tag;
	}

	public static class PollArg extends BaseModel {
		public String async_job_id;
	}
}
