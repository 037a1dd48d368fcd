/*
 * Static helpers used across the sync app. They sign and unwrap Flickr OAuth requests, map objects
 * to JSON by reflection, and handle Dropbox metadata unions and path arithmetic. They also look up
 * FileRow, ConfigRow and OAuthRow records through QueryBuilder filters or the row caches. The
 * storage helpers pick a route by volume: a primary volume goes through java.io or
 * android.system.Os, and any other volume goes through DocumentsContract, using a tree URI found
 * among the app's persisted URI permissions. The static state is process-wide: the cached
 * database, the selected account id, the id generator, per-session failures and the layout sizes.
 * initLayoutSizes copies sizes, so the dimenN fields must be set before it runs.
 */
package com.jalnetor.cloudsync.helpers;

import static com.jalnetor.commons.utils.CommonUtils.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.Settings;
import android.support.v4.provider.DocumentFile;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.PopupMenu;
import android.system.ErrnoException;
import android.system.Os;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.cloudsync.activity.AddAccountActivity;
import com.jalnetor.cloudsync.activity.FileComparison;
import com.jalnetor.cloudsync.activity.HelpActivity;
import com.jalnetor.cloudsync.activity.ProjectActivity;
import com.jalnetor.cloudsync.activity.Screens;
import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.app.AppConverters;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.callbacks.ErrorListener;
import com.jalnetor.cloudsync.callbacks.IntListener;
import com.jalnetor.cloudsync.callbacks.NavDrawerListener;
import com.jalnetor.cloudsync.database.ActiveRecord;
import com.jalnetor.cloudsync.database.MainDatabaseProvider;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.database.rows.PreferencesRow;
import com.jalnetor.cloudsync.database.rows.TmpRow;
import com.jalnetor.cloudsync.dropboxtest.ConfigCache;
import com.jalnetor.cloudsync.dropboxtest.ConnectionManagementCache;
import com.jalnetor.cloudsync.dropboxtest.DefaultDescribable;
import com.jalnetor.cloudsync.dropboxtest.Describable;
import com.jalnetor.cloudsync.dropboxtest.DetailsBuilder;
import com.jalnetor.cloudsync.dropboxtest.OAuthCache;
import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.dropboxtest.ThrowingAction;
import com.jalnetor.cloudsync.dropboxtest.VolumePath;
import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.logging.LogEntry;
import com.jalnetor.cloudsync.navdrawer.NavItem;
import com.jalnetor.cloudsync.preferences.SettingsActivity;
import com.jalnetor.cloudsync.protocols.box.BoxEventType;
import com.jalnetor.cloudsync.protocols.box.Box.EventResource;
import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.BaseMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DeletedMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FileMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FolderMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.Metadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.RelocationArg;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.ChangeResource;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.cloudsync.storage.StorageVolume2;
import com.jalnetor.cloudsync.storage.StorageVolumes;
import com.jalnetor.cloudsync.sync.SyncEngine;
import com.jalnetor.cloudsync.sync2.SyncProcessor;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.commons.AppRestarter;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.menu.MenuEntry;
import com.jalnetor.commons.network.NetworkSnapshot;
import com.jalnetor.commons.network.NetworkStatus;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.spans.LinkSpan;
import com.jalnetor.commons.spans.SpanUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.DateUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.ReflectionUtils;
import com.jalnetor.commons.utils.ThemeContexts;
import com.jalnetor.commons.utils.ToastUtils;
import com.jalnetor.json.JsonHelper;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.annotations.Column;
import com.jalnetor.annotations.JsonIgnore;
import com.jalnetor.ui.LayoutBuilder;
import com.jalnetor.data.query.ListIndex;
import com.elmelia.ShapeDrawables;
import com.elmelia.ShadowShape;
import com.elmelia.UnexpectedException;
import com.elmelia.cursor.CursorUtils;
import com.elmelia.cursor.RowCallback;
import com.elmelia.async2.PriorityWorkQueue;
import com.elmelia.db.Database;
import com.elmelia.db.QueryBuilder;
import com.elmelia.diff.MapDiff;
import com.elmelia.oauth.OAuthFacadeRegistry;
import com.elmelia.oauth.OAuthTokens;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import my.apache.http.Header;
import my.apache.http.HttpResponse;
import my.apache.http.entity.ContentType;
import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

import org.scribe.builder.api.FlickrApi;
import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class SyncUtils {

	/**
	 * Segment names that getDocumentId matches. The URIs it handles have the shapes
	 * /tree/<id>/document/<id>, /document/<id> and /tree/<id>.
	 */
	private static final String DOCUMENT_SEGMENT = "document";
	private static final String TREE_SEGMENT = "tree";
	public static final int BUFFER_SIZE = 1024;
	public static int pendingIndex;
	/**
	 * Stays null until the first getDatabase call, which fills it; later calls reuse this
	 * instance.
	 */
	private static Database database;
	public static final LinkedList<LogEntry> pendingTasks = new LinkedList<LogEntry>();
	public static Class<?>[] entityClasses = new Class<?>[] { OAuthRow.class,
			ConfigRow.class, FileRow.class, TmpRow.class,
			ConnectionManagementRow.class, PreferencesRow.class };
	public static final int NO_FLAGS = 0;
	public static String encoding = "utf-8";
	/**
	 * Items posted here are run inline by MainThreadRunner.process; the thread they run on is
	 * whichever one PriorityWorkQueue dispatches from.
	 */
	public static PriorityWorkQueue<Runnable> mainThreadRunner = new MainThreadRunner();
	/**
	 * Holds -1 until setSelectedOAuthId is called, so getCurrentOAuthRow looks up id -1 before any
	 * account is selected.
	 */
	private static int selectedOAuthId = -1;
	/**
	 * Supplies the suffixes that getTmpSibling, getTmpSiblingTmp and withUniqueSuffix insert;
	 * setIdGenerator can swap it at any time.
	 */
	private static Describable idGenerator = new DefaultDescribable();
	public static boolean debugEnabled = false;
	/**
	 * The last error per sync session id. recordSessionError writes it and getFailure reads it,
	 * and both synchronize on this map.
	 */
	private static Map<Integer, Exception> exceptionsByAdapter = CommonUtils
			.newHashMap();
	public static int retryCount;
	public static int retryLimit;
	public static int retryDelayMs;
	public static int maxRetries;

	public static void setIdGenerator(Describable aIdGenerator) {
		idGenerator = aIdGenerator;
	}

	public static Describable getIdGenerator() {
		return idGenerator;
	}

	public static final int OVERLAY_COLOR = 0xc0ff4040;
	/**
	 * ARGB colour that makeClickable gives to the link text.
	 */
	public static final int LINK_COLOR = 0xff0a74ff;

	public static int rowCounter;

	public static int errorCount;

	public static int lastErrorCode;
	public static int lastResultCode;
	public static int lastStatusCode;
	public static int lastAdapterId;
	public static final int MEGABYTE = 1024 * 1024;

	/**
	 * Fetches the database from the MainDatabaseProvider registered with ServiceLocator on first
	 * use. Every later call returns that same cached instance.
	 */
	public static Database getDatabase() {
		if (database == null) {
			database = ServiceLocator.get(MainDatabaseProvider.class)
					.getDatabase();
		}
		return database;
	}

	public static MenuItem addMenuItem(Menu aMenu, int aItemId, String aTitle) {
		// -1 means no icon; the call passes through to the overloads below.
		return addMenuItem(aMenu, aItemId, aTitle, -1);
	}

	public static MenuItem addMenuItem(Menu aMenu, int aItemId, String aTitle,
			int aIconResId) {
		// With an icon the item asks for an action-bar slot if there is room. Without one (-1) the
		// flags are 0, so the item stays in the overflow menu.
		return addMenuItem(aMenu, aItemId, aTitle, aIconResId,
				(aIconResId != -1) ? MenuItem.SHOW_AS_ACTION_IF_ROOM : 0);
	}

	public static MenuItem addMenuItem(Menu aMenu, int aItemId, String aTitle,
			int aIconResId, int aActions) {
		// Every item added here uses group 0 and order 0; only aItemId tells them apart in the
		// menu.
		MenuItem mi = aMenu.add(0, aItemId, 0, aTitle);
		if (aIconResId != -1) {
			mi.setIcon(aIconResId);
		}
		mi.setShowAsAction(aActions);
		return mi;
	}

	public static File getAppFile(String aRelativePath) {
		// Resolves the path under StoragePaths' cache directory and creates no directories;
		// getTmpFile adds the parent creation.
		return new File(StoragePaths.getCacheDir(), aRelativePath);
	}

	public static String getFlickrUrl(String methodName) {
		// Example: method 'flickr.test.login' gives '...?method=flickr.test.login&format=json'.
		// The name is inserted as given, without URL encoding.
		return String.format(
				"https://api.flickr.com/services/rest/?method=%s&format=json",
				methodName);
	}

	public static String fetchFlickrText(OAuthRequest aRequest, Token aAccessToken) {
		// The raw body comes wrapped in a JSONP-style call, which responseBodyWithoutCallback
		// strips so plain JSON parsing works.
		Response res = fetchFlickrResponse(aRequest, aAccessToken);
		return responseBodyWithoutCallback(res);
	}

	public static Response fetchFlickrResponse(OAuthRequest aRequest,
			Token aAccessToken) {
		OAuthService service = getFlickrService();
		// The request must be signed before send; the signature covers the parameters already
		// added, so addRequestParam calls must come first.
		service.signRequest(aAccessToken, aRequest);
		aRequest.setConnectTimeout(10, TimeUnit.SECONDS);
		aRequest.setReadTimeout(10, TimeUnit.SECONDS);
		// Both timeouts are 10 seconds, and send performs the HTTP exchange synchronously on the
		// calling thread.
		return aRequest.send();
	}

	public static OAuthService getFlickrService() {
		String apiKey = "YOUR_FLICKR_API_KEY";
		String apiSecret = "YOUR_FLICKR_API_SECRET";
		String callback = "oauth://me";

		OAuthService service = buildFlickrService(apiKey, apiSecret, callback);
		return service;
	}

	public static OAuthService buildFlickrService(String apiKey,
			String apiSecret, String callback) {
		return new ServiceBuilder().provider(FlickrApi.class).apiKey(apiKey)
				.apiSecret(apiSecret).callback(callback).build();
	}

	public static void addRequestParam(OAuthRequest aRequest, String aName,
			String aValue) {
		// GET puts the pair in the query string and POST puts it in the form body; any other verb
		// throws UnexpectedException before anything is added.
		Verb method = aRequest.getVerb();
		if (method == Verb.GET) {
			aRequest.addQuerystringParameter(aName, toStringOrNull(aValue));
		} else if (method == Verb.POST) {
			aRequest.addBodyParameter(aName, toStringOrNull(aValue));
		} else {
			throw new UnexpectedException(method);
		}
	}

	public static boolean isHttpOk(Response aResponse) {
		// Only 200 counts as success, so 201 or 204 make isHttpError return true.
		return aResponse.getCode() == 200;
	}

	public static boolean isHttpError(Response aResponse) {
		return !isHttpOk(aResponse);
	}

	/**
	 * Example: 'jsonFlickrApi({"stat":"ok"})' becomes '{"stat":"ok"}'. A body without the prefix
	 * loses only a trailing ')', if it has one.
	 */
	public static String responseBodyWithoutCallback(Response aResponse) {
		String responseBody = aResponse.getBody();

		System.out.println(responseBody);

		// The ^ anchor removes only a prefix at the very start, never the same text inside the
		// body.
		responseBody = responseBody.replaceAll("^jsonFlickrApi\\(", "");
		// The $ anchor removes a single closing parenthesis at the end; inner parentheses stay.
		responseBody = responseBody.replaceAll("\\)$", "");
		return responseBody;
	}

	public static JSONObject parseFlickrJson(Response aResponse) throws JSONException {
		return new JSONObject(responseBodyWithoutCallback(aResponse));
	}

	public static boolean isFlickrError(JSONObject aResponseBody)
			throws JSONException {
		// Any stat value other than 'ok' counts as a Flickr error; getErrorCode then reads the
		// numeric code.
		return !areEqual(JsonHelper.getString(aResponseBody, "stat"), "ok");
	}

	public static int getErrorCode(JSONObject aResponseBody)
			throws JSONException {
		// -1 is the fallback passed to JsonHelper for a response without a code.
		return JsonHelper.getInt(aResponseBody, "code", -1);
	}

	public static String jsonToString(JSONObject aJson) {
		try {
			// Pretty-prints with a two-space indent. Null in gives null out, and a JSONException
			// is rethrown wrapped in a RuntimeException.
			return (aJson == null) ? null : aJson.toString(2);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isDiagnosticsUnlocked(Context aContext) {
		// isDebugBuild returns false here, so the installed-package check below decides.
		if (isDebugBuild())
			return true;

		try {
			String packageName = "com.jalnetor.diagnosticsunlocker";
			ApplicationInfo info = getPackageManager3(aContext)
					.getApplicationInfo(packageName, 0);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	public static OAuthRow getOAuthRowById(int aId) {
		// Matches the cached rows on oauthProviderId, not on the row id; findOAuthRowById is the
		// lookup by 'id'.
		return ListIndex.findByField(getOAuthTable().getAll(), "oauthProviderId", aId);
	}

	public static int jsonArrayLength(JSONArray aArray) {
		// A null array counts as length 0, so callers can loop without a null check.
		return (aArray == null) ? 0 : aArray.length();
	}

	public static Header getResponseHeader(HttpResponse aResponse,
			String aHeaderName) {
		// When a header repeats, only the first occurrence is used.
		Header[] headers = aResponse.getHeaders(aHeaderName);
		return firstElement(headers);
	}

	public static String getHeaderValue(Header aHeader) {
		// Null when the header is absent, which getContentType relies on.
		return (aHeader == null) ? null : aHeader.getValue();
	}

	public static String getResponseHeaderValue(HttpResponse aResponse,
			String aHeaderName) {
		Header header = getResponseHeader(aResponse, aHeaderName);
		return getHeaderValue(header);
	}

	public static <T> T fromJsonObject(JSONObject aJson, Class<T> aClass)
			throws Exception {
		return JsonMapper.fromJson(aJson, aClass);
	}

	/**
	 * In shallow mode the visited set is null and nested objects go into the JSON as raw field
	 * values. Deep mode tracks the objects on the current recursion path to cut cycles.
	 */
	public static JSONObject toJson(Object aObject, boolean aDeepMapping) {
		Set<Object> visited = aDeepMapping ? newHashSet() : null;
		return toJsonWithCycles(aObject, aDeepMapping, visited);
	}

	private static JSONObject toJsonWithCycles(Object aObject,
			boolean aDeepMapping, Set<Object> aVisited) {
		if (aObject == null) {
			return null;
		}
		if (aVisited != null) {
			aVisited.add(aObject);
		}

		JSONObject result = new JSONObject();
		Class<?> classs = aObject.getClass();
		try {
			// getFields yields the public fields of the class and its superclasses; static ones
			// are included unless they are final.
			for (Field field : classs.getFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isPublic(modifiers)) {
					continue;
				}
				// Final fields, including constants, are left out of the JSON.
				if (Modifier.isFinal(modifiers)) {
					continue;
				}
				if (field.getAnnotation(JsonIgnore.class) != null) {
					continue;
				}
				Column annotation = field.getAnnotation(Column.class);
				// The @Column name overrides the Java field name as the key.
				String name = (annotation != null) ? annotation.name() : field
						.getName();
				Object value = field.get(aObject);
				// For a null value the declared field type decides whether the List branch
				// applies.
				Class<?> valueClass = (value != null) ? value.getClass() : field
						.getType();
				if (ReflectionUtils.isAssignable(valueClass, List.class)) {
					// A null List is passed on as null and is not turned into an empty array.
					if (value != null) {
						JSONArray array = new JSONArray();
						List<?> list = (List<?>) value;
						for (Object element : list) {
							// List elements are nested only under the same rules as single fields;
							// anything else goes into the array as is.
							if (needsNestedJson(element, aDeepMapping, aVisited)) {
								element = toJsonWithCycles(element, aDeepMapping, aVisited);
							}
							array.put(element);
						}
						value = array;
					}
				} else {
					if (needsNestedJson(value, aDeepMapping, aVisited)) {
						value = toJsonWithCycles(value, aDeepMapping, aVisited);
					}
				}
				result.put(name, value);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Removing the object on the way out keeps the set limited to the current path.
		if (aVisited != null) {
			aVisited.remove(aObject);
		}
		return result;
	}

	/**
	 * The visited set holds the objects currently being mapped, so a self-referencing object graph
	 * stops recursing at the back reference.
	 */
	private static boolean needsNestedJson(Object aObject, boolean aDeepMapping,
			Set<Object> aVisited) {
		// Shallow mode returns here first, which also keeps the null aVisited of that mode from
		// being read below.
		if (aDeepMapping == false) {
			return false;
		}
		if (aObject == null) {
			return false;
		}
		// Types that JsonMapper counts as plain stay raw values.
		if (com.jalnetor.helpers.JsonMapper.isPlainType(aObject.getClass())) {
			return false;
		}
		// Values that are already JSON are put as they are.
		if (aObject instanceof JSONObject || aObject instanceof JSONArray) {
			return false;
		}
		// An ancestor on the current path stays raw instead of being recursed into again.
		if (aVisited.contains(aObject)) {
			System.nanoTime();
			return false;
		}

		return true;
	}

	/**
	 * Each element must be a JSONObject with a '.tag'. One unknown tag aborts the whole list with
	 * UnexpectedException, and a non-object element fails the cast.
	 */
	public static List<Object> parseMetadataList(JSONArray aValue) throws Exception {
		List<Object> result = newArrayList();
		for (Object value : JsonMapper.iterate(aValue)) {
			JSONObject json = castUnchecked(value);
			Object other = parseMetadata(json);
			result.add(other);
		}
		return result;
	}

	public static Object parseMetadata(JSONObject aJson) throws JSONException, Exception {
		// Dropbox's '.tag' discriminator picks the class; a missing tag makes getString throw a
		// JSONException.
		String tag = aJson.getString(".tag");
		Object result;
		if (areEqual(tag, "file")) {
			result = CloudProviders.dropbox.parse(aJson, FileMetadata.class);
		} else if (areEqual(tag, "folder")) {
			result = CloudProviders.dropbox.parse(aJson, FolderMetadata.class);
		} else if (areEqual(tag, "deleted")) {
			result = CloudProviders.dropbox.parse(aJson, DeletedMetadata.class);
		} else {
			throw new UnexpectedException(tag);
		}
		return result;
	}

	/**
	 * Uses a random UUID name under tmp/ in the cache dir. The parent directories are created, but
	 * the file itself is not.
	 */
	public static File getTmpFile() {
		File result = getAppFile("tmp/" + CommonUtils.randomUuid());
		CommonUtils.createParentDirs(result);
		return result;
	}

	public static ConfigRow getConfigRowById(int aConfigId) {
		return getConfigTable().findById(aConfigId);
	}

	/**
	 * aId is the account (OAuth row) id, not a config id.
	 */
	public static List<ConfigRow> getConfigRowsByAccount(int aId) {
		return getConfigTable().findByAccountId(aId);
	}

	/**
	 * Returns only the rows that the config cache's findNonTest selects.
	 */
	public static List<ConfigRow> getAllConfigRows() {
		return getConfigTable().findNonTest();
	}

	public static void saveConfigRow(ConfigRow aRow) {
		getConfigTable().save(aRow);
	}

	/**
	 * Runs in one transaction: the account's config rows, their file rows and the account row are
	 * deleted together.
	 */
	public static void saveOAuthRow(final OAuthRow aRow) {
		runInTransaction(DatabaseAccess.getDatabase(), new Runnable() {
			@Override
			public void run() {
				deleteOAuthRowWithConfigs(aRow);
			}
		});
	}

	private static void deleteOAuthRowWithConfigs(OAuthRow aRow) {
		// Deletion runs child-first: the file rows go first (saveFileRows calls
		// DatabaseAccess.deleteAll), then the account's config rows, then the account row.
		int accountId = aRow.id;
		List<ConfigRow> byAccount = getConfigTable().findByAccountId(accountId);
		List<FileRow> files = getFilesForConfigs(byAccount);
		saveFileRows(files);
		deleteConfigRows(byAccount);
		deleteOAuthRow(aRow);
	}

	/**
	 * Runs in a transaction so the config's file rows and the config are deleted together or not
	 * at all.
	 */
	public static void deleteConfigRow(final ConfigRow aRow) {
		runInTransaction(DatabaseAccess.getDatabase(), new Runnable() {
			@Override
			public void run() {
				deleteConfigRowAndFiles(aRow);
			}
		});
	}

	private static void deleteConfigRowAndFiles(ConfigRow aRow) {
		// A one-element mutable list lets the list-based helpers serve a single config, in the
		// same child-first order.
		List<ConfigRow> rows = asMutableList(aRow);
		List<FileRow> files = getFilesForConfigs(rows);
		saveFileRows(files);
		deleteConfigRows(rows);
	}

	public static void deleteConfigRows(List<ConfigRow> aRows) {
		getConfigTable().delete(aRows);
	}

	public static ConfigCache getConfigTable() {
		return ConfigCache.getInstance();
	}

	public static void reportException(Exception e) {
		// Forwards the error to the ErrorListener registered with getService; nothing is logged
		// here.
		getService(ErrorListener.class).onError(e);
	}

	public static String formatExpected(String aExpected, String aActual) {
		// Example: formatExpected("3", "4") gives 'Expected 3 but was 4.'
		return String.format("Expected %s but was %s.", aExpected, aActual);
	}

	public static void copyFile(File aSource, File aDestination)
			throws IOException {
		// The destination's parent directories must exist before FileUtils.moveFile is called.
		CommonUtils.createParentDirs(aDestination);
		FileUtils.moveFile(aSource, aDestination);
	}

	public static BaseMetadata getBaseMetadata(Metadata aMetadata) {
		// Metadata is a union, and the first non-null member in the order file, folder, deleted
		// wins. A null argument gives null, and a union with no member set throws.
		BaseMetadata metadata;
		if (aMetadata == null) {
			metadata = null;
		} else if (aMetadata.file != null) {
			metadata = aMetadata.file;
		} else if (aMetadata.folder != null) {
			metadata = aMetadata.folder;
		} else if (aMetadata.deleted != null) {
			metadata = aMetadata.deleted;
		} else {
			throw new UnexpectedException();
		}
		return metadata;
	}

	public static File getLocalFileForMetadata(ConfigRow aConfig,
			File aRemoteFile, BaseMetadata aMetadata) {
		// Only the metadata's path_lower decides the local file; it is mapped through
		// getLocalFileByPath.
		return getLocalFileByPath(aConfig, aMetadata.path_lower);
	}

	/**
	 * Example: config path_lower '/photos', localPath '/sdcard/Photos' and aPath
	 * '/photos/trip/a.jpg' give the relative path 'trip/a.jpg' and the file
	 * /sdcard/Photos/trip/a.jpg. When aPath equals the config path, the relative path is null and
	 * newFileInDir decides the result.
	 */
	public static File getLocalFileByPath(ConfigRow aConfig, String aPath) {
		File folder = CommonUtils.fileOrNull(aConfig.localPath);
		String localPath = getRelativePath(aConfig.path_lower, aPath);
		File localFile = newFileInDir(folder, localPath);
		return localFile;
	}

	public static boolean isNotFoundError(ServerErrorException aError) {
		// This is a substring test on the message: any text containing 'not_found', such as
		// 'path/not_found/..', qualifies.
		return StringUtils.contains(aError.getMessage(), "not_found");
	}

	public static String fileRowToString(FileRow aRow) {
		return String
				.format("id = %s, configId = %s, remoteId = %s, rev = %s, hash = %s, fileTimestamp = %s, localRelativePath = %s",
						aRow.id, aRow.configId, aRow.remoteId,
						aRow.rev, aRow.hash, aRow.fileTimestamp,
						aRow.localRelativePath);
	}

	public static Object identityJson(JSONObject aJson) {
		return aJson;
	}

	public static Metadata toDropboxMetadata(Object aMetadata) {
		// The inverse of getBaseMetadata: it wraps a parsed metadata object into the union with
		// exactly one member set, and any other type throws.
		Metadata result = new Metadata();
		if (aMetadata instanceof FileMetadata) {
			result.file = castUnchecked(aMetadata);
		} else if (aMetadata instanceof FolderMetadata) {
			result.folder = castUnchecked(aMetadata);
		} else if (aMetadata instanceof DeletedMetadata) {
			result.deleted = castUnchecked(aMetadata);
		} else {
			throw new UnexpectedException(aMetadata);
		}
		return result;
	}

	public static String relativePathOf(String aParentPath, File aFile) {
		String filePath = aFile.getPath();
		return getRelativePath(aParentPath, filePath);
	}

	/**
	 * Matching ignores case, but the result keeps aFilePath's original case. Example: parent
	 * '/Photos' and file '/photos/Trip/A.jpg' lower-case to a match on '/photos/'. The result is
	 * then the substring from index 7+1=8, which is 'Trip/A.jpg'.
	 */
	public static String getRelativePath(String aParentPath, String aFilePath) {
		String parent = toLowerCase2(aParentPath);
		String filePath = toLowerCase2(aFilePath);

		// Null paths throw instead of being treated as the root.
		if (parent == null) {
			throw new UnexpectedException();
		}
		if (filePath == null) {
			throw new UnexpectedException();
		}

		if (areEqual(parent, filePath)) {
			// Equal paths mean the config root itself, and the relative path for that is null.
			return null;
		}
		// The added '/' makes '/photos2/x' fail against the parent '/photos' instead of passing as
		// a mere prefix.
		if (!StringUtils.startsWith(filePath, parent + "/")) {
			throw new UnexpectedException(DetailsBuilder.create()
					.appendField("basePath", aParentPath)
					.appendField("path", aFilePath));
		}
		return aFilePath.substring(lengthOf(aParentPath) + 1);
	}

	/**
	 * Moves the path into a unique folder under /cloud-sync-tmp, then acts on what was moved. A
	 * file whose rev differs from revision, or any folder, is moved back with autorename. A file
	 * with the expected rev is deleted from the temporary place. A not_found answer to the first
	 * move returns quietly, because there is nothing to relocate.
	 */
	public static void relocateDropboxFile(Token aAccessToken,
			String path, String revision) throws Exception {
		// A revision is needed for the rev comparison below, so an empty one is rejected up front.
		if (isEmptyString(revision)) {
			throw new UnexpectedException();
		}
		// Example: path '/a/b.txt' with uuid u gives '/cloud-sync-tmp/u/b.txt'. The per-call uuid
		// folder keeps same-named files from different moves apart.
		String tmpName = generateUuid();
		String fileName = lastPathSegment(path);
		String destPath = String.format("/cloud-sync-tmp/%s/%s", tmpName,
				fileName);

		RelocationArg arg = new RelocationArg();
		arg.from_path = path;
		arg.to_path = destPath;
		Metadata source;
		try {
			source = CloudProviders.dropbox.move(aAccessToken, arg);
		} catch (ServerErrorException e) {
			// Only not_found is swallowed; any other server error propagates unchanged.
			if (!isNotFoundError(e)) {
				throw e;
			}
			return;
		}
		if (source.file != null) {
			if (notEqual(source.file.rev, revision)) {
				arg = new RelocationArg();
				arg.from_path = destPath;
				arg.to_path = path;
				// autorename lets the move back succeed even if something new now occupies the
				// original path; Dropbox then picks a changed name.
				arg.autorename = true;
				CloudProviders.dropbox.move(aAccessToken, arg);
			} else {
				// delete
				CloudProviders.dropbox.delete(aAccessToken, destPath);
			}
		} else if (source.folder != null) {
			arg = new RelocationArg();
			arg.from_path = destPath;
			arg.to_path = path;
			arg.autorename = true;
			CloudProviders.dropbox.move(aAccessToken, arg);
		} else if (source.deleted != null) {
			// A move that answers with deleted metadata is treated as impossible and throws with
			// its details.
			throw new UnexpectedException(DetailsBuilder.create()
					.appendDeletedMetadata(source.deleted));
		}
	}

	/**
	 * The same temporary move as relocateDropboxFile, but with no revision check. A file is always
	 * moved back with autorename, and anything else that was moved is deleted from the temporary
	 * folder.
	 */
	public static void relocateDropboxPath(Token aAccessToken,
			String path) throws Exception {
		String tmpName = generateUuid();
		String fileName = lastPathSegment(path);
		String destPath = String.format("/cloud-sync-tmp/%s/%s", tmpName,
				fileName);

		RelocationArg arg = new RelocationArg();
		arg.from_path = path;
		arg.to_path = destPath;
		Metadata source;
		try {
			source = CloudProviders.dropbox.move(aAccessToken, arg);
		} catch (ServerErrorException e) {
			if (!isNotFoundError(e)) {
				throw e;
			}
			return;
		}
		boolean isFile = source.file != null;
		if (isFile) {
			arg = new RelocationArg();
			arg.from_path = destPath;
			arg.to_path = path;
			arg.autorename = true;
			CloudProviders.dropbox.move(aAccessToken, arg);
		} else {
			// delete
			CloudProviders.dropbox.delete(aAccessToken, destPath);
		}
	}

	/**
	 * Example: '/a/b.txt' gives 'b.txt'. A path without '/' comes back whole, since lastIndexOf
	 * gives -1 and substring starts at 0. An empty path gives null.
	 */
	private static String lastPathSegment(String aPath) {
		return isEmptyString(aPath) ? null : aPath.substring(aPath
				.lastIndexOf("/") + 1);
	}
	/**
	 * Example: '/a/b.txt' gives '/a', '/b.txt' gives the empty string (not '/'), and 'b.txt' with
	 * no slash gives null.
	 */
	public static String parentPath(String aPath) {
		String result = null;
		if (!isEmptyString(aPath)) {
			int i = aPath.lastIndexOf("/");
			if (i != -1) {
				result = aPath.substring(0, i);
			}
		}
		return result;
	}
	/**
	 * Same result as lastPathSegment: a name without a slash is returned whole, and '/a/' gives
	 * the empty string.
	 */
	public static String baseName(String aPath) {
		String result = null;
		if (isEmptyString(aPath)) {
			result = null;
		} else {
			int i = aPath.lastIndexOf("/");
			if (i != -1) {
				result = aPath.substring(i + 1);
			} else {
				result = aPath;
			}
		}
		return result;
	}

	public static void publishNavItem(NavItem aItem) {
		// Hands the item to the registered NavDrawerListener, which selects it in the drawer.
		getService(NavDrawerListener.class).onItemSelected(aItem);
	}

	public static Drawable getEmptyDrawable() {
		// Uses a shadow shape of default size, layered over the translucent grey default.
		Drawable drawable = new ShapeDrawable(new ShadowShape());
		drawable = layerOverDefault(drawable);
		return drawable;
	}

	public static Drawable createSizedDrawable(int aShadowWidth,
			int aShadowHeight) {
		Drawable drawable = new ShapeDrawable(new ShadowShape(aShadowWidth,
				aShadowHeight));
		drawable = layerOverDefault(drawable);
		return drawable;
	}

	private static Drawable layerOverDefault(Drawable aDrawable) {
		// The same translucent grey is passed for both states, and aDrawable is layered over it by
		// ShapeDrawables.layerOver.
		Drawable deflaut = ShapeDrawables.createColorStateDrawable(0x99a0a0a0, 0x99a0a0a0);
		return ShapeDrawables.layerOver(aDrawable, deflaut);
	}

	public static void showPopupMenu(View aView,
			List<MenuEntry> aMenuEntries,
			PopupMenu.OnMenuItemClickListener aListener) {
		PopupMenu popupMenu = new PopupMenu(aView.getContext(), aView);
		Menu menu = popupMenu.getMenu();
		// Each entry becomes an item in group 0 with its own id, so the listener receives the
		// entry id as the item id.
		for (MenuEntry entry : aMenuEntries) {
			MenuItem item = menu.add(0, entry.id, 0, entry.title);
			item.setIcon(entry.iconId);
		}
		popupMenu.setOnMenuItemClickListener(aListener);
		popupMenu.show();
	}

	public static MenuEntry createMenuEntry(int aId,
			String aLabel) {
		MenuEntry entry = new MenuEntry();
		entry.id = aId;
		entry.title = aLabel;
		return entry;
	}

	public static MenuEntry createMenuEntryWithIcon(int aId,
			String aLabel, int aIconId) {
		MenuEntry entry = new MenuEntry();
		entry.id = aId;
		entry.title = aLabel;
		entry.iconId = aIconId;
		return entry;
	}

	public static void setSelectedOAuthId(int aId) {
		selectedOAuthId = aId;
	}

	public static int getSelectedOAuthId() {
		return selectedOAuthId;
	}

	public static void startAddAccount(Context aContext) {
		CommonUtils.startActivity(aContext, AddAccountActivity.class);
	}

	public static void startOAuthForProvider(Context aContext,
			int aProviderId) {
		Bundle extras = new Bundle();
		extras.putInt("OAuthProviderId", aProviderId);
		// aContext must be an Activity; any other Context throws ClassCastException here.
		Activity activity = (Activity) aContext;
		// The provider id travels in the 'OAuthProviderId' extra into the flow started by facade
		// 2, with 4 as the last argument.
		OAuthFacadeRegistry.getFacade(2).startWithState(activity, extras, 4);
	}

	public static void setDrawerLocked(DrawerLayout drawer, ActionBarDrawerToggle toggle,
			ActionBar actionBar, boolean value) {
		// true unlocks the drawer and shows the toggle's indicator; false locks it closed and
		// hides the indicator.
		if (value) {
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		toggle.setDrawerIndicatorEnabled(value);
		// syncState redraws the indicator so it matches the new enabled flag.
		toggle.syncState();
	}

	public static int idOf(ActiveRecord aRow) {
		// -1 stands for no row, the same value that selectedOAuthId starts with.
		return (aRow == null) ? -1 : aRow.id;
	}

	public static LayerDrawable createLayerDrawable(
			Drawable... aLayers) {
		return new LayerDrawable(aLayers);
	}

	/**
	 * The dialog is asynchronous, so the text comes back through aResult[0] and aContinue runs
	 * after OK. If building or showing the dialog throws a RuntimeException, aContinue still runs
	 * before the rethrow, so a caller waiting on it is not left stuck. Closing the dialog without
	 * OK leaves both aResult and aContinue untouched.
	 */
	public static AlertDialog showInputDialog(final Context aContext, final String[] aResult,
			String aTitle, String aDefaultValue, final Runnable aContinue) {
		AlertDialog dlg = null;
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(aContext);
			b.setTitle(aTitle);
			LinearLayout ll = new LinearLayout(aContext);
			LayoutBuilder layoutBuilder = LayoutBuilder.of(ll);
			layoutBuilder.orientation(LinearLayout.VERTICAL);
			layoutBuilder.padding(Dimens.dpToPx(8));
			LayoutBuilder editBuilder = LayoutBuilder.addChild(ll, new EditText(aContext));
			LayoutBuilder build3 = editBuilder.fillWidth();
			LayoutBuilder build = build3.text(aDefaultValue);
			final EditText text = (EditText) build.view();
			DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The text is read before dismissing, so aContinue sees the result already
					// stored.
					aResult[0] = textOf(text);
					dialog.dismiss();
					aContinue.run();
				}
			};
			b.setPositiveButton(android.R.string.ok, onClick);
			dlg = b.create();
			// Zero spacing leaves the LinearLayout's own 8dp padding as the only inset around the
			// field.
			dlg.setView(ll, 0, 0, 0, 0);
			dlg.show();
			// Focus is requested after show, so the field is focused once the dialog is visible.
			text.requestFocus();
		} catch (RuntimeException e) {
			aContinue.run();
			throw e;
		}
		return dlg;
	}

	public static void assertTrue(boolean aValue) {
		if (!aValue) {
			throw new UnexpectedException();
		}
	}

	public static void requireNotNull(Object aValue) {
		if (aValue == null) {
			throw new RuntimeException(String.format("Expected NOT NULL, but was NULL"));
		}
	}

	/**
	 * Compares the toStringOrNull forms, so Integer 1 and the String "1" pass as equal.
	 */
	public static void assertEquals(Object aValue1, Object aValue2) {
		String lhs = toStringOrNull(aValue1);
		String rhs = toStringOrNull(aValue2);
		if (notEqual(lhs, rhs)) {
			throw new RuntimeException(String.format("Expected '%s' but was '%s'", lhs, rhs));
		}
	}

	public static void fail() {
		throw new UnexpectedException();
	}

	public static void failFormatted(String format, Object... args) {
		throw new UnexpectedException(String.format(format, args));
	}

	/**
	 * Like assertTrue, but throws a plain RuntimeException with no message.
	 */
	public static void requireTrue(boolean aValue) {
		if (!aValue) {
			throw new RuntimeException();
		}
	}

	/**
	 * Example with {1,2,3}: 5 gives 1, 1 gives 2, and 3 gives 3, because the last element returns
	 * itself. An empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static int nextInCycle(int aItem, int[] aList) {
		int index = indexOfInt(aList, aItem);
		int result;
		if (index == -1) {
			result = aList[0];
		} else if (index + 1 < aList.length) {
			result = aList[index + 1];
		} else {
			result = lastInt(aList);
		}
		return result;
	}

	public static <T> int indexOfObject(T[] aList, T aItem) {
		for (int i = 0; i < aList.length; i++) {
			// Compares by identity (==), not equals, so two equal but distinct objects do not
			// match.
			if (aList[i] == aItem) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOfInt(int[] aList, int aItem) {
		for (int i = 0; i < aList.length; i++) {
			if (aList[i] == aItem) {
				return i;
			}
		}
		return -1;
	}

	public static int lastInt(int[] aList) {
		// Throws ArrayIndexOutOfBoundsException on an empty array.
		return aList[aList.length - 1];
	}

	/**
	 * Makes the view's current text one link in LINK_COLOR that runs aRunnable. Only the plain
	 * toString text is copied, so any spans already on the view are dropped. The
	 * LinkMovementMethod is what lets taps reach the span.
	 */
	public static void makeClickable(TextView aTextView, final Runnable aRunnable) {
		LinkSpan span = new LinkSpan() {
			@Override
			public void onClick(View widget) {
				aRunnable.run();
			}
		};
		int linkColor = LINK_COLOR;
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
		SpannableString link = new SpannableString(aTextView.getText().toString());
		SpanUtils.setSpan(link, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpanUtils.setSpan(link, colorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		aTextView.setMovementMethod(LinkMovementMethod.getInstance());
		aTextView.setText(link);
	}

	public static void setTextWithSpan(TextView aView, String aText,
			ClickableSpan aClickableSpan) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// Only aText carries the span, and the movement method is needed for taps to reach a
		// ClickableSpan.
		SpanUtils.appendWithSpans(ssb, aText, aClickableSpan);
		aView.setText(ssb);
		aView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Example: ('Tap ', 'here') shows 'Tap here', with only 'here' clickable.
	 */
	public static void setTextWithSpanAfter(TextView aView, String aText,
			String aSpanText, ClickableSpan aClickableSpan) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(aText);
		SpanUtils.appendWithSpans(ssb, aSpanText, aClickableSpan);
		aView.setText(ssb);
		aView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void setLinkedText(TextView aOutput, String aMessage,
			final ClickableSpan aClickableSpan) {
		CharSequence text = buildLinkedText(aMessage, aClickableSpan);
		aOutput.setText(text);
		aOutput.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Example: the message 'Sync failed' gives 'Sync failed (<details>).', where <details> is
	 * StringResources.showDetails() in lower case and is the only clickable part.
	 */
	public static CharSequence buildLinkedText(String aMessage,
			final ClickableSpan aClickableSpan) {
		String s_showDetails = StringUtils.toLowerCase(StringResources.showDetails());
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(aMessage);
		ssb.append(" (");
		SpanUtils.appendWithSpans(ssb, s_showDetails, aClickableSpan);
		ssb.append(").");
		return ssb;
	}

	public static String formatDelta(Date aStart, Date aEnd) {
		// If either end is missing, the result is 'n/a' instead of a duration.
		if (aStart == null || aEnd == null) {
			return StringResources.identityString("n/a");
		}
		// The millisecond delta between the two dates becomes whole seconds before DateUtils
		// formats it as a duration.
		long delta = DateUtils.delta(aEnd, aStart);
		return DateUtils.formatDuration(DateUtils.millisecondsToSeconds(delta));
	}

	public static Date newDate() {
		return new Date();
	}

	public static void disableSuggestions(TextView... aTextViews) {
		for (TextView aTextView : aTextViews) {
			int inputType = aTextView.getInputType();
			// ORs the flag into the existing input type, so the text class and other flags are
			// kept.
			inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			aTextView.setInputType(inputType);
		}
	}

	public static OAuthRow findOAuthRowById(int aId) {
		// Matches the row's 'id' column, unlike getOAuthRowById, which matches oauthProviderId.
		return getOAuthTable().findFirst("id", aId);
	}

	public static ContentType getContentType(HttpResponse aResponse) {
		String str = getResponseHeaderValue(aResponse, "Content-Type");
		// Null when the response has no Content-Type header.
		return (str == null) ? null : ContentType.parse(str);
	}

	public static RemotePath getRemotePathExtra(Intent aIntent, String aName) {
		String str = aIntent.getStringExtra(aName);
		// RemotePath.parse receives null when the intent has no such extra.
		return RemotePath.parse(str);
	}

	public static OAuthCache getOAuthTable() {
		return OAuthCache.getInstance();
	}

	public static ConnectionManagementCache getPreferencesTable() {
		return ConnectionManagementCache.getInstance();
	}

	public static boolean isTrue() {
		return true;
	}

	public static boolean isFalse() {
		return false;
	}

	/**
	 * Both filters test equality, so aPathLower must already be in lower case to match the stored
	 * path_lower. The first match wins, or null if there is none.
	 */
	public static FileRow findFileByPathLower(ConfigRow aConfig, String aPathLower) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("path_lower", aPathLower);
		List<FileRow> result = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(result);
	}

	public static FileRow findFileByLocalPath(ConfigRow aConfig,
			String aLocalPath) {
		// getRelativePath returns null for the config root, and mapping null to '' lets that value
		// and '' find the same row.
		if (aLocalPath == null) {
			aLocalPath = "";
		}
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("localRelativePath", aLocalPath);
		List<FileRow> result = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(result);
	}

	/**
	 * Like findFileByLocalPath, but skips rows flagged relocated, such as those marked by
	 * relocateChildren.
	 */
	public static FileRow findNonRelocatedFile(ConfigRow aConfig,
			String aLocalPath) {
		if (aLocalPath == null) {
			aLocalPath = "";
		}
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("localRelativePath", aLocalPath);
		qb.whereEquals("relocated", false);
		List<FileRow> result = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(result);
	}

	public static List<FileRow> getFilesForConfig(ConfigRow aConfig) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static List<FileRow> getFilesForConfigs(List<ConfigRow> aConfigs) {
		// One IN query over the ids of all configs, instead of a query per config.
		List<Integer> accountIds = mapProperty(aConfigs, AppConverters.configIdKeyExtractor);
		QueryBuilder qb = new QueryBuilder();
		qb.whereIn("configId", accountIds);
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static FileRow getSingleFileByRemoteId(ConfigRow aConfig, String aId) {
		List<FileRow> files = getFilesByRemoteIds(aConfig, listOfNonNull(aId));
		// More than one row with this remote id throws, with the count as detail; no row gives
		// null.
		if (sizeOf(files) > 1) {
			throw new UnexpectedException(sizeOf(files));
		}
		return firstOrNull(files);
	}

	public static List<FileRow> getFilesByRemoteId(ConfigRow aConfig, String aId) {
		return getFilesByRemoteIds(aConfig, listOfNonNull(aId));
	}

	public static List<FileRow> getFilesByRemoteIds(ConfigRow aConfig, Collection<String> aIds) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		// aIds is an IN filter combined with the config equality, so only rows of this config
		// match.
		qb.whereIn("remoteId", aIds);
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static List<FileRow> findFilesByHash(String aHash) {
		// Not limited to one config: matching rows from any config are returned.
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("hash", aHash);
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static List<FileRow> getNotDeletedFiles(ConfigRow aConfig) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		// Keeps only rows whose deletedOnServer flag is false.
		qb.whereEquals("deletedOnServer", false);
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static FileRow findFileByPath(ConfigRow aConfig, String aPath) {
		// Runs the same query as findFileByPathLower, so aPath must be in lower case too.
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("path_lower", aPath);
		List<FileRow> loadAllWhere = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(loadAllWhere);
	}

	/**
	 * parentRowId is the local row id of the parent, while findFileByRemoteParentAndId below
	 * matches the provider's parent id.
	 */
	public static FileRow findFileByParentAndRemoteId(ConfigRow aConfig,
			int aParentId, String aRemoteId) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("parentRowId", aParentId);
		qb.whereEquals("remoteId", aRemoteId);
		List<FileRow> loadAllWhere = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(loadAllWhere);
	}

	public static FileRow findFileByRemoteParentAndId(ConfigRow aConfig,
			String aParentId, String aRemoteId) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("remoteParentId", aParentId);
		qb.whereEquals("remoteId", aRemoteId);
		List<FileRow> loadAllWhere = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(loadAllWhere);
	}

	public static List<FileRow> getFilesByParentRowId(ConfigRow aConfig, int aParentId) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("parentRowId", aParentId);
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static List<FileRow> getFilesByIds(ConfigRow aConfig,
			List<Integer> aIds) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		// The ids are converted to strings for the IN filter.
		qb.whereIn("id", CommonUtils.toStringList(aIds));
		return DatabaseAccess.loadAllWhere(FileRow.class, qb);
	}

	public static FileRow findFileById(ConfigRow aConfig, int aId) {
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("configId", aConfig.id);
		qb.whereEquals("id", aId);
		List<FileRow> loadAllWhere = DatabaseAccess.loadAllWhere(FileRow.class, qb);
		return firstOrNull(loadAllWhere);
	}
	/**
	 * Re-reads the row by its runtime class and id and returns a new instance, or null if the row
	 * is gone. The unchecked cast relies on that class matching T.
	 */
	public static <T extends ActiveRecord> T reloadRecord(T aRecord) {
		Class<?> classs = aRecord.getClass();
		QueryBuilder qb = new QueryBuilder();
		qb.whereEquals("id", aRecord.id);
		
		List<?> list = DatabaseAccess.loadAllWhere(classs, qb);
		return castUnchecked(firstOrNull(list));
	}

	/**
	 * Each ChangeResource gets only the file and its id; the other change fields stay at their
	 * defaults.
	 */
	public static List<ChangeResource> toChangeResources(List<FileResource> aList) {
		List<ChangeResource> result = newArrayList();
		for (FileResource file : aList) {
			ChangeResource item = toChangeResource(file);
			result.add(item);
		}
		return result;
	}

	public static ChangeResource toChangeResource(FileResource aFile) {
		ChangeResource result = new ChangeResource();
		result.file = aFile;
		result.fileId = aFile.id;
		return result;
	}

	public static boolean booleanOrFalse(Boolean aValue) {
		return (aValue == null) ? false : aValue;
	}

	/**
	 * Marks every descendant of aParent as relocated, depth-first. Each level is saved with one
	 * FileRow.save call before recursing into its members. aParent's own flag is left as it was.
	 */
	public static void relocateChildren(ConfigRow aConfig, FileRow aParent) {
		List<FileRow> files = getFilesByParentRowId(aConfig, aParent.id);
		for (FileRow file : files) {
			file.relocated = true;
		}
		FileRow.save(files);
		for (FileRow file : files) {
			relocateChildren(aConfig, file);
		}
	}

	public static String toStringOf(FileComparison aObject) {
		return aObject.toString();
	}

	/**
	 * Example: 'a/b/c.txt' gives 'a/b', and 'c.txt' gives the empty string. An empty path throws.
	 * Splitting uses File.separator, which is '/' on Android.
	 */
	public static String getParentLocalPath(FileRow aFile) {
		String result;
		String path = aFile.localRelativePath;
		if (isEmptyString(path)) {
			throw new UnexpectedException();
		}
		int i = path.lastIndexOf(File.separator);
		if (i == -1) {
			result = "";
		} else {
			result = path.substring(0, i);
		}
		return result;
	}
	/**
	 * Runs the action once. On a 401 from adapter 3 (read from the JSON body's error.code) or
	 * adapter 4 (the HTTP status), it fetches a fresh access token from the stored token and
	 * secret, saves it on the row, and runs the action a second time. Any other failure, or a 401
	 * for another adapter, is rethrown. A failure on the second run propagates with no further
	 * retry.
	 */
	public static void runWithRefreshRetry(ThrowingAction aAction, int aAdapterId, int aAccountId) throws Exception {
		Track.me("RefreshToken", "run_refreshToken_retry()");
		boolean needRetry = false;
		try {
			Track.me("RefreshToken", "run_refreshToken_retry() / run()");
			aAction.run();
			Track.me("RefreshToken", "run_refreshToken_retry() / run() / ok");
		} catch (ServerErrorJsonException e) {
			JSONObject json = e.json;
			// The nested error.code is cast to Integer and compared with 401.
			needRetry = aAdapterId == 3
					&& areEqual((Integer) JsonMapper.nested(json, new String[] { "error", "code" }), 401);
			Track.me("RefreshToken", "run_refreshToken_retry() / adapterId = %s / shouldRefresh = %s / error = %s", aAdapterId, needRetry, e);
			if (!needRetry) {
				throw e;
			}
		} catch (ServerErrorException e) {
			needRetry = aAdapterId == 4
					&& e.statusCode == 401;
			Track.me("RefreshToken", "run_refreshToken_retry() / adapterId = %s / shouldRefresh = %s / error = %s", aAdapterId, needRetry, e);
			if (!needRetry) {
				throw e;
			}
		}
		if (!needRetry) {
			return;
		}
		// The row is looked up by its 'id'; a missing row fails with NullPointerException on the
		// next line.
		OAuthRow oAuthRow = findOAuthRowById(aAccountId);
		Track.me("RefreshToken", "run_refreshToken_retry() / refreshOauthToken()");
		Token accessToken = OAuthTokens.fetchAccessToken(oAuthRow.oauthProviderId, oAuthRow.token, oAuthRow.secret);
		Track.me("RefreshToken", "run_refreshToken_retry() / getAccessToken()");
		oAuthRow.token = OAuthTokens.getTokenValue(accessToken);
		String tokenSecret = OAuthTokens.getTokenSecret(accessToken);
		// The secret is overwritten only when the refresh returns one, so an empty new secret
		// keeps the stored value.
		if (isNotEmptyString(tokenSecret)) {
			oAuthRow.secret = tokenSecret;
		}
		Track.me("RefreshToken", "run_refreshToken_retry() / save()");
		// Saved before the retry because runWithToken's action re-reads the row on each run and so
		// picks up the new token.
		persistOAuthRow(oAuthRow);
		Track.me("RefreshToken", "run_refreshToken_retry() / retry()");
		aAction.run();
	}

	private static void persistOAuthRow(OAuthRow aOAuthRow) {
		getOAuthTable().save(aOAuthRow);
	}

	public static void deleteOAuthRow(OAuthRow aOAuthRow) {
		getOAuthTable().delete(aOAuthRow);
	}

	public static OAuthRow getCurrentOAuthRow() {
		return getOAuthTable().findById(getSelectedOAuthId());
	}

	public static String getRemoteId(FileRow aFile) {
		return aFile.remoteId;
	}

	public static File childFile(File aFolder, String aName) {
		// The file is built in aFolder's parent, so it is a sibling of aFolder; siblingWithSuffix
		// relies on that.
		File file = newFile(aFolder.getParent(), aName);
		return file;
	}

	public static File getTmpSibling(File aFile) {
		// Example: 'a.txt' with generator output 'x' gives the sibling 'a (x).txt'.
		return siblingWithSuffix(aFile, generateId());
	}

	public static File getTmpSiblingTmp(File aFile) {
		// Example: generator output 'x' turns 'a.txt' into 'a (tmp. x).txt'.
		String suffix = "tmp. " + generateId();
		return siblingWithSuffix(aFile, suffix);
	}

	private static File siblingWithSuffix(File aFile, String aSuffix) {
		String name = aFile.getName();
		String newName = insertSuffix(name, aSuffix);
		return childFile(aFile, newName);
	}

	public static String withUniqueSuffix(String aName) {
		// Returns only the new name; no file is touched.
		String suffix = generateId();
		String newName = insertSuffix(aName, suffix);
		return newName;
	}

	/**
	 * Inserts " (suffix)" before the extension. For example, "a.txt" with "1" gives "a (1).txt",
	 * and "a" gives "a (1)"; the suffix goes before the last dot, so "a.tar.gz" gives "a.tar (1).gz".
	 */
	private static String insertSuffix(String aName, String aSuffix) {
		// A leading dot counts as well, so '.nomedia' with '1' gives ' (1).nomedia'.
		int dot = aName.lastIndexOf('.');
		if (dot == -1) {
			return String.format("%s (%s)", aName, aSuffix);
		}
		return String.format("%s (%s)%s", aName.substring(0, dot), aSuffix, aName.substring(dot));
	}

	private static String generateId() {
		// Each call asks the replaceable idGenerator for a new description.
		return idGenerator.describe();
	}

	public static boolean hasAnyDiff(MapDiff<?, ?> aDiff) {
		// True when either side has keys the other lacks, or when a shared key changed its value.
		return CommonUtils.isNotEmptyList(aDiff.rightOnly)
				|| CommonUtils.isNotEmptyList(aDiff.leftOnly)
				|| CommonUtils.isNotEmptyList(aDiff.changedKeys);
	}

	public static void renameFile(File aCurrentFile, File aNewFile) throws ErrnoException {
		// Os.rename throws ErrnoException instead of returning false the way File.renameTo does,
		// and it fails across filesystems (EXDEV).
		Os.rename(aCurrentFile.getPath(), aNewFile.getPath());
	}

	public static void makeDirectory(File aFile) throws ErrnoException {
		// Mode 0777 is octal and the process umask narrows it. It fails with ErrnoException if the
		// parent is missing or the path already exists.
		Os.mkdir(aFile.getPath(), 0777);
	}

	public static void removeFile(File aFile) throws ErrnoException {
		// Removes a file or an empty directory, and throws ErrnoException on failure.
		Os.remove(aFile.getPath());
	}

	public static boolean hasWritableParent(File aFile) {
		// A path with no parent component makes getParentFile return null and throws
		// NullPointerException.
		return aFile.getParentFile().isDirectory();
	}

	public static int mapAdapterId(int aCloudId) {
		int result;
		// Fixed mapping: 7 gives 2, 6 gives 3, 8 gives 4; any other id throws.
		if (aCloudId == 7) {
			result = 2;
		} else if (aCloudId == 6) {
			result = 3;
		} else if (aCloudId == 8) {
			result = 4;
		} else {
			throw new UnexpectedException(aCloudId);
		}
		return result;
	}

	/**
	 * Example: {'a', '', 'b'} gives [a, b]; the order of the kept entries is preserved.
	 */
	public static List<String> toNonEmptyStrings(String[] aRecipientIds) {
		List<String> ids = asList(aRecipientIds);
		ids = nonEmptyOf(ids);
		return ids;
	}

	private static List<String> nonEmptyOf(List<String> aRecipientIds) {
		List<String> result = newArrayList();
		for (String id : aRecipientIds) {
			if (!isEmptyString(id)) {
				result.add(id);
			}
		}
		return result;
	}

	public static String getBoxEventTypeName(BoxEventType aEventType) {
		String result;
		// Turns the enum into lower-case strings; null or any other constant throws
		// UnexpectedException.
		if (aEventType == BoxEventType.All) {
			result = "all";
		} else if (aEventType == BoxEventType.Changes) {
			result = "changes";
		} else if (aEventType == BoxEventType.Sync) {
			result = "sync";
		} else {
			throw new UnexpectedException(aEventType);
		}
		return result;
	}

	public static EventResource createBoxEvent(String aEventType,
			ItemResource aFile, String aRemoteId) {
		EventResource event = new EventResource();
		event.event_type = aEventType;
		event.source = aFile;
		// Mutates aFile: its parent becomes a fresh item carrying only aRemoteId, so the event
		// names that id as the parent folder.
		aFile.parent = new ItemResource();
		aFile.parent.id = aRemoteId;
		return event;
	}

	public static void createDirectoryIfNeeded(File aFile) throws ErrnoException {
		// isDirectory is also false for an existing plain file, and then mkdir fails with EEXIST.
		if (!aFile.isDirectory()) {
			makeDirectory(aFile);
		}
	}

	public static SyncEngine getSyncEngine() {
		return SyncEngine.getInstance();
	}

	public static void restartApp() {
		String message = StringResources.identityString("Restarting to apply changes");
		ToastUtils.showShort(message);

		AppRestarter.restart();
	}

	public static void setElevationIfSupported(View aView, float aElevationDp) {
		if (aView != null) {
			// View.setElevation exists only from API 21, so older devices are left unchanged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				aView.setElevation(aElevationDp);
			}
		}
	}

	public static void openAppSettings(Activity aActivity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		String changedPackageName = getPackageName3();
		Uri uri = Uri.parse("package:" + changedPackageName);
		intent.setData(uri);
		// 7 is the request code passed back to the activity's onActivityResult.
		aActivity.startActivityForResult(intent, 7);
	}

	/**
	 * Example: a readable, writable directory without execute access gives 'drw-'. The letters
	 * show this process's access, not the file's mode bits.
	 */
	public static String getPermissionString(File aFile) {
		String result = "";
		result += aFile.isDirectory() ? "d" : "-";
		result += aFile.canRead() ? "r" : "-";
		result += aFile.canWrite() ? "w" : "-";
		result += aFile.canExecute() ? "x" : "-";
		return result;
	}

	/**
	 * The algorithm name goes to digestFile or digestString, and the output format of the digest
	 * is decided there.
	 */
	public static final String sha1OfFile(File aFile) throws Exception {
		return digestFile(aFile, "SHA-1");
	}

	public static final String sha1OfString(String aText) throws NoSuchAlgorithmException {
		return digestString(aText, "SHA-1");
	}

	public static final String md5OfFile(File aFile) throws Exception {
		return digestFile(aFile, "MD5");
	}

	public static final String md5OfString(String aText) throws NoSuchAlgorithmException {
		return digestString(aText, "MD5");
	}

	public static int getConnectionMode(ConnectionManagementRow aRow, boolean aOnWifi) {
		// Picks the Wi-Fi or the mobile-data mode column of the row.
		return aOnWifi ? aRow.connectionModeOnWifi : aRow.connectionModeOn3G;
	}
	public static NetworkSnapshot getNetworkInfo()
	{
		NetworkStatus status = ServiceLocator.get(NetworkStatus.class);
		return status.getSnapshot2();
	}

	/**
	 * Adds a full-width white strip 56dp high at 4dp elevation, plus a row with '+' and '-'
	 * buttons that raise or lower it by 2dp, beside a 48dp square. ll is final so the button
	 * callbacks can reach it. setElevation is called unguarded here, which needs API 21.
	 */
	public static void buildElevationControls(LayoutBuilder aBuilder) {
		Context context = aBuilder.context();
		final LinearLayout ll = new LinearLayout(context);
		LayoutBuilder.add(aBuilder, ll)
			.width(-1)
			.height(Dimens.dpToPx(56));
		
		
		LayoutBuilder aBuilder_1 = LayoutBuilder.add(aBuilder, new LinearLayout(context));
		aBuilder_1.orientation(LinearLayout.HORIZONTAL);
		addButton(aBuilder_1, "+", new Runnable(){
			@Override
			public void run() {
				adjustElevation(ll, Dimens.dpToPx(2));
			}
		});
		addButton(aBuilder_1, "-", new Runnable(){
			@Override
			public void run() {
				adjustElevation(ll, -Dimens.dpToPx(2));
			}
		});
		LayoutBuilder aBuilder_2 = LayoutBuilder.add(aBuilder_1, new LinearLayout(context));
		aBuilder_2.backgroundColor(0xfff0e0a0);
		aBuilder_2.size(Dimens.dpToPx(48));
		ll.setBackgroundColor(0xffffffff);
		ll.setElevation(Dimens.dpToPx(4));
	}

	private static void adjustElevation(View aView, int aDimension) {
		// The elevation is in pixels, and repeated '-' presses can take it below zero; the toast
		// shows the new value.
		aView.setElevation(aView.getElevation() + aDimension);
		String s = new StringBuilder().append(aView.getElevation()).toString();
		ToastUtils.showShort(s);
	}

	private static void addButton(LayoutBuilder aBuilder, String aText, final Runnable aAction) {
		Context context = aBuilder.context();
		Button btn = new Button(context);
		LayoutBuilder aBuilder_1 = LayoutBuilder.add(aBuilder, btn);
		// Each button wraps its content and runs aAction when clicked.
		aBuilder_1
			.wrapContent()
			.caption(aText)
			.onClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aAction.run();
				}
			});
		btn.setAllCaps(false);
	}

	/**
	 * Any Exception is passed to Track.it and swallowed, so the caller has to check the directory
	 * itself.
	 */
	public static void createDirectoriesQuietly(File aFolder) throws ErrnoException {
		try {
			createDirectories(aFolder);
		} catch (Exception e) {
			Track.it(e);
		}
	}

	/**
	 * A primary volume uses File.mkdirs for the whole chain and throws when it returns false.
	 * Other volumes go through createVolumeDirectories, which creates each missing level through
	 * the documents provider. An existing directory is left alone.
	 */
	public static void createDirectories(File aFolder) throws ErrnoException {
		if (!aFolder.isDirectory()) {
			StorageVolume2 volume = StorageVolumes.findVolume(aFolder);
			if (volume.primary) {
				boolean ok = aFolder.mkdirs();
				if (!ok) {
					throw new UnexpectedException();
				}
			} else {
				createVolumeDirectories(volume, aFolder);
			}
		}
	}

	/**
	 * Recurses to the parent first, so each level exists before its child document is created. The
	 * walk stops at the first existing directory or at the filesystem root.
	 */
	private static void createVolumeDirectories(StorageVolume2 aVolume, File aFolder) {
		if (!aFolder.isDirectory()) {
			File parentDirectory = aFolder.getParentFile();
			if (parentDirectory != null) {
				createVolumeDirectories(aVolume, parentDirectory);
			}
			createDirectoryDocumentFor(aVolume, aFolder);
		}
	}

	/**
	 * Creates one level only, unlike createDirectories, so the parent must already exist.
	 */
	public static void createDirectoryForVolume(File aFolder) throws ErrnoException, RuntimeException {
		if (!aFolder.isDirectory()) {
			StorageVolume2 volume = StorageVolumes.findVolume(aFolder);
			if (volume.primary) {
				SyncUtils.makeDirectory(aFolder);
			} else {
				createDirectoryDocumentFor(volume, aFolder);
			}
		}
	}

	/**
	 * An existing plain file at that path throws. The parent's document id is resolved through a
	 * persisted tree permission. If the created document's name differs from the one requested,
	 * deleteIfSameName deletes it and throws.
	 */
	public static void createDirectoryDocumentFor(StorageVolume2 aVolume, File aFolder) {
		if (!aFolder.isDirectory()) {
			if (aFolder.isFile()) {
				throw new RuntimeException(aFolder.getPath());
			}
			File parentDirectory = aFolder.getParentFile();
			String parentId = StorageVolumes.buildDocumentId(aVolume, parentDirectory);
			Uri parentUri = buildTreeUri(parentId);
			Uri treeUri = createDirectoryDocument(parentUri, aFolder.getName());
			// Null from the provider means nothing was created, and the path is reported.
			if (treeUri == null) {
				throw new RuntimeException(aFolder.getPath());
			}
			deleteIfSameName(treeUri, aFolder);
		}
	}

	public static void deleteIfSameName(Uri aTreeUri, File aFile) {
		try {
			// The created document's id is parsed into a VolumePath, and its joined path is
			// compared with aFile's name.
			String id = getDocumentId(aTreeUri);
			VolumePath path = VolumePath.parse(id);
			String pathJoined = path.getPathJoined();
			if (notEqual(aFile.getName(), pathJoined)) {
				// On a mismatch the document is deleted and the method throws: UnexpectedException
				// if the delete failed, RuntimeException otherwise. Checked exceptions come out
				// unchecked.
				boolean ok = DocumentsContract.deleteDocument(getContentResolver2(), aTreeUri);
				if (!ok) {
					throw new UnexpectedException(aFile.getPath());
				}
				throw new RuntimeException(aFile.getPath());
			}
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * When both files are on the primary volume, this is a single Os.rename. Otherwise
	 * DocumentsContract.moveDocument moves the file between the parents' trees, with a rename if
	 * the name changes. If moveDocument returns null, a new document is created in the
	 * destination, the bytes are copied and the source is deleted.
	 */
	public static void moveFileAcrossStorage(File aSourceFile, File aDestinationFile) throws ErrnoException, IOException, RemoteException {
		StorageVolume2 sourceVolume = StorageVolumes.findVolume(aSourceFile);
		StorageVolume2 destVolume = StorageVolumes.findVolume(aDestinationFile);
		if (sourceVolume.primary && destVolume.primary) {
			renameFile(aSourceFile, aDestinationFile);
		} else {
			ContentResolver resolver = getContentResolver2();
			Uri sourceUri = StorageVolumes.getDocumentUriForFile(aSourceFile);
			Uri sourceTreeUri = StorageVolumes.getTreeUriForDirectory(aSourceFile.getParentFile());
			Uri destTreeUri = StorageVolumes.getTreeUriForDirectory(aDestinationFile.getParentFile());
			Uri newUri = DocumentsContract.moveDocument(resolver, sourceUri, sourceTreeUri, destTreeUri);
			// moveDocument keeps the source name, so a different destination name needs a second
			// renameDocument call.
			if (newUri != null && notEqual(aSourceFile.getName(), aDestinationFile.getName())) {
				Uri renamedUri = DocumentsContract.renameDocument(resolver, newUri, aDestinationFile.getName());
				if (renamedUri == null) {
					throw new RuntimeException(aDestinationFile.getPath());
				}
			}
			
			if (isFalse()) {
				Uri sourceDocUri = toDocumentUri(sourceUri);
				Uri sourceParentDocUri = toDocumentUri(sourceTreeUri);
				Uri destParentDocUri = toDocumentUri(destTreeUri);
				DocumentsContract.moveDocument(resolver, sourceDocUri, sourceParentDocUri, destParentDocUri);
				System.nanoTime();
			}
			
			Uri dumpUri = getNullUri();
			if (dumpUri != null) {
				try {
					RowCallback callback = new RowCallback() {
						@Override
						public void onRow(Cursor aCursor) throws Exception {
							CursorUtils.dump(aCursor, true);
						}
					};
					CursorUtils.forEachRow(dumpUri, null, callback);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}			
			
			
			// A null result from moveDocument means no move happened, so the copy fallback below
			// runs.
			if (newUri == null) {
				String displayName = aDestinationFile.getName();
				Uri destTreeUri2 = toDocumentUri(destTreeUri);
				Uri newDocumentUri = DocumentsContract.createDocument(resolver, destTreeUri2, null, displayName);
				if (newDocumentUri == null) {
					throw new RuntimeException(aDestinationFile.getPath());
				}
				// Aborts before any byte is copied if the provider gave the new document a
				// different name.
				deleteIfSameName(newDocumentUri, aDestinationFile);
				InputStream iis = openInputStream(resolver, aSourceFile, sourceVolume, sourceUri);
				// The nested finally blocks close the output before the input, and each closes
				// even when the copy throws.
				try {
					OutputStream ois = openOutputStream(resolver, newDocumentUri);
					try {
						FileUtils.copyStream(iis, ois);
					} finally {
						ois.close();
					}
				} finally {
					iis.close();
				}
				// The source is deleted only after both streams closed without an exception.
				deleteDocumentOrDir(aSourceFile);
			}
		}
	}

	private static Uri getNullUri() {
		return null;
	}

	/**
	 * A missing file is a no-op. On a primary volume Os.remove is used; elsewhere the document is
	 * deleted through its tree URI, and a false result throws. Every Throwable comes out
	 * unchecked.
	 */
	public static void deleteDocumentOrDir(File aSourceFile) throws ErrnoException {
		try {
			if (aSourceFile.exists()) {
				StorageVolume2 volume = StorageVolumes.findVolume(aSourceFile);
				if (volume.primary) {
					removeFile(aSourceFile);
				} else {
					String documentId = StorageVolumes.buildDocumentId(volume, aSourceFile);
					Uri documentUri = buildTreeUri(documentId);
					ContentResolver resolver = getContentResolver2();
					boolean ok = DocumentsContract.deleteDocument(resolver, documentUri);
					if (!ok) {
						throw new UnexpectedException(aSourceFile.getPath());
					}
				}
			}
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * Rebuilds any tree or document URI as a document-under-tree URI, using whichever persisted
	 * permission covers its id.
	 */
	public static Uri toDocumentUri(Uri aUri) {
		String id = getDocumentId(aUri);
		Uri uri = buildTreeUri(id);
		return uri;
	}

	public static boolean isPrimaryStorage(String volumeId) {
		// Document ids on the primary volume start with 'primary:', for example 'primary:DCIM'.
		boolean isPrimary = StringUtils.startsWith(volumeId, "primary:");
		return isPrimary;
	}

	/**
	 * Throws when no persisted permission covers the id, so the target must lie inside a granted
	 * tree. Example: with the grant 'sd:Music' and the id 'sd:Music/a.mp3', the result is that
	 * tree's document URI for 'sd:Music/a.mp3'.
	 */
	public static Uri buildTreeUri(String aDocumentId) {
		Uri treeUri = findPermissionUri(aDocumentId);
		if (treeUri == null) {
			throw new UnexpectedException();
		}
		Uri defaultUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, aDocumentId);
		return defaultUri;
	}

	/**
	 * Examples: /tree/T/document/D gives D, /document/D gives D, and /tree/T gives T.
	 * getPathSegments decodes the segments, so 'primary%3ADCIM' comes back as 'primary:DCIM'.
	 */
	public static String getDocumentId(Uri aUri) {
		String id;
		List<String> segments = aUri.getPathSegments();
		if (segments.size() >= 4 && TREE_SEGMENT.equals(segments.get(0))
				&& DOCUMENT_SEGMENT.equals(segments.get(2))) {
			id = segments.get(3);
		} else if (segments.size() >= 2 && DOCUMENT_SEGMENT.equals(segments.get(0))) {
			id = segments.get(1);
		} else if (segments.size() >= 2 && TREE_SEGMENT.equals(segments.get(0))) {
			id = segments.get(1);
		} else {
			throw new IllegalArgumentException("Invalid URI: " + aUri);
		}
		return id;
	}

	private static Uri findPermissionForUri(Uri aUri) {
		String sourceDocument = getDocumentId(aUri);
		return findPermissionUri(sourceDocument);
	}

	/**
	 * Returns the first persisted permission whose tree id equals the document id or is a
	 * directory ancestor of it. Example: the grant 'sd:Music' covers 'sd:Music/a.mp3' but not
	 * 'sd:Music2/x'. A volume-root grant 'sd:' is used as the prefix as it is. Among overlapping
	 * grants, the order of the list decides.
	 */
	private static Uri findPermissionUri(String sourceDocument) {
		Uri treeUri = null;
		List<UriPermission> permissions = getPersistedUriPermissions2();
		for (UriPermission permission : permissions) {
			Uri uri = permission.getUri();
			String id = getDocumentId(uri);
			if (areEqual(sourceDocument, id)) {
				treeUri = uri;
				break;
			}
			if (!id.endsWith(":")) {
				// two differents: a:b:a000, a:b:a, need terminator vs a:b:
				id = id + "/";
			}
			if (sourceDocument.startsWith(id)) {
				treeUri = uri;
				break;
			}
		}
		return treeUri;
	}

	public static List<UriPermission> getPersistedUriPermissions2() {
		List<UriPermission> permissions = CommonUtils.getContentResolver2().getPersistedUriPermissions();
		return permissions;
	}

	public static InputStream openInputStream(ContentResolver resolver, File aSourceFile,
			StorageVolume2 aSourceVolume, Uri sourceUri) throws FileNotFoundException, RemoteException {
		InputStream iis;
		// A primary-volume file is read directly through a buffered stream; other volumes go
		// through the resolver. Either way, the caller closes the stream.
		if (aSourceVolume.primary) {
			iis = FileUtils.openBufferedInput(aSourceFile);
		} else {
			iis = openInputStreamForUri(resolver, sourceUri);
		}
		return iis;
	}

	public static OutputStream openOutputStream(ContentResolver aResolver, Uri aUri) throws RemoteException, FileNotFoundException {
		OutputStream ods = aResolver.openOutputStream(aUri);
		return ods;
	}

	public static InputStream openInputStreamForUri(ContentResolver aResolver, Uri aUri) throws RemoteException, FileNotFoundException {
		// The URI is first normalised to a document-under-tree URI, so any URI whose id a
		// persisted tree covers can be opened.
		InputStream iis = aResolver.openInputStream(toDocumentUri(aUri));
		return iis;
	}
	

	public static Uri createDirectoryDocument(Uri aParentUri, String aName) {
		Uri treeUri;
		try {
			// Null from the provider is returned to the caller unchanged; only exceptions are
			// rethrown, unchecked.
			treeUri = DocumentsContract.createDocument(getContentResolver2(), aParentUri,
					Document.MIME_TYPE_DIR, aName);
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
		return treeUri;
	}

	public static DocumentFile getParentDocumentFile(File aFolder) {
		Uri documentUri = StorageVolumes.getTreeUriForDirectory(aFolder.getParentFile());
		Context context = getContext();
		DocumentFile file = DocumentFile.fromTreeUri(context, documentUri);
		return file;
	}

	/**
	 * A single-URI DocumentFile for a file and a tree DocumentFile for a directory; a path that is
	 * neither throws.
	 */
	public static DocumentFile getDocumentFile(File aFile) {
		Context context = getContext();
		DocumentFile fileOrNull;
		if (aFile.isFile()) {
			Uri documentUri = StorageVolumes.getDocumentUriForFile(aFile);
			fileOrNull = DocumentFile.fromSingleUri(context, documentUri);
		} else if (aFile.isDirectory()) {
			Uri treeUri = StorageVolumes.getTreeUriForDirectory(aFile);
			fileOrNull = DocumentFile.fromTreeUri(context, treeUri);
		} else {
			throw new UnexpectedException(aFile.getPath());
		}
		return fileOrNull;
	}

	public static void createParentDirectories(File aFile) throws ErrnoException {
		// aFile must have a parent component for createDirectories to work on.
		File folder = aFile.getParentFile();
		createDirectories(folder);
	}
	public static int getOne() {
		return 1;
	}

	public static boolean openSettingsOrUrl(Context aContext, String aUrl) {
		if (StringUtils.startsWith(aUrl, "settings://")) {
			aUrl.replace("settings://", "");
		} else {
			openUrl(aContext, aUrl);
		}
		return true;
	}

	public static void openUrl(Context aContext, String aUrl) {
		Uri uri = Uri.parse(aUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// ACTION_VIEW on the parsed URI. If no app handles it, a dialog shows the cannot-open
			// text, a blank line and the URL.
			aContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String text = StringResources.cannotOpenLink();
			text += "\n\n";
			text += aUrl;
			showUrlError(aContext, text);
		}
	}
	public static void showUrlError(Context aContext, String aMessage) {
		// Nothing runs on dismissal; the dialog is only informative.
		SyncUtils.showMessageDialog(aContext, aMessage, new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void showMessageDialog(Context aContext, String aMessage, final Runnable aRunnable) {
		ThemeContexts.wrapWithDialogTheme(aContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage);
		// Cancelable, so back or an outside tap also dismiss it, and aRunnable runs on any
		// dismissal.
		builder.setCancelable(true);
		AlertDialog alertDialog = builder.create();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				aRunnable.run();
			}
		});
		alertDialog.show();
	}

	public static boolean isNotDirectory(StorageVolume2 aIndex) {
		// True for any volume that is not the primary one.
		return !aIndex.primary;
	}
	public static String getRemoteIdOfMetadata(ConfigRow aConfig,
			BaseMetadata aMetadata) {
		String remoteId;
		// Files and folders carry their id in the metadata. Deleted entries have none, so the id
		// of the local row stored under the same path_lower is used, or null if there is none.
		if (aMetadata instanceof FileMetadata) {
			FileMetadata md = CommonUtils.castUnchecked(aMetadata);
			remoteId = md.id;
		} else if (aMetadata instanceof FolderMetadata) {
			FolderMetadata md = CommonUtils.castUnchecked(aMetadata);
			remoteId = md.id;
		} else if (aMetadata instanceof DeletedMetadata) {
			DeletedMetadata md = CommonUtils.castUnchecked(aMetadata);
			FileRow localFile = findFileByPath(aConfig, md.path_lower);
			remoteId = (localFile == null) ? null : localFile.remoteId;
		} else {
			throw new UnexpectedException(aMetadata);
		}
		return remoteId;
	}
	public static <T> T getNextElement(List<T> aList, int aIndex) {
		// Example: for a list of 3 entries, index 1 gives the element at index 2 and index 2 gives
		// null.
		int nextIndex = aIndex + 1;
		int size = sizeOf(aList);
		if (nextIndex < size) {
			return aList.get(nextIndex);
		} else {
			return null;
		}
	}
	public static String getParentPath(String aPathLower) {
		File file = CommonUtils.fileOrNull(aPathLower);
		// File.getParent semantics apply: '/a/b' gives '/a', and '/a' gives '/'.
		return file.getParent();
	}
	public static String getContentHash(Metadata md) {
		String mdhash = null;
		// Only files carry a content hash. Folders and deleted entries give null, and an empty
		// union throws.
		if (md.file != null) {
			mdhash = md.file.content_hash;
		} else if (md.folder != null) {
			;
		} else if (md.deleted != null) {
			;
		} else {
			throw new UnexpectedException();
		}
		return mdhash;
	}
	public static String getMetadataName(Metadata aMetadata) {
		String result;
		// Same member order as getBaseMetadata: file first, then folder, then deleted.
		if (aMetadata.file != null) {
			result = aMetadata.file.name;
		} else if (aMetadata.folder != null) {
			result = aMetadata.folder.name;
		} else if (aMetadata.deleted != null) {
			result = aMetadata.deleted.name;
		} else {
			throw new UnexpectedException();
		}
		return result;
	}
	public static void saveFileRow(FileRow aRow) {
		aRow.save();
	}
	public static boolean isDebugBuild() {
		// Returns false, so isDiagnosticsUnlocked and isDebugBuildAgain take the non-debug branch.
		return false;
	}
	
	/**
	 * Stores the error under the session id, replacing any earlier one, and notifies the
	 * IntListener with that id. If the session state is disabled, it is enabled and the Info nav
	 * item is published.
	 */
	public static void recordSessionError(SyncSession aSession, Exception aError) {
		synchronized (exceptionsByAdapter) {
			exceptionsByAdapter.put(aSession.id, aError);
		}
		CommonUtils.getService(IntListener.class).onValue(aSession.id);

		SyncState state = aSession.state;
		boolean hasAdaraterId = (state.enabled == false);
		if (hasAdaraterId) {
			state.enabled = true;
			publishNavItem(NavItem.Info);
		}
		
	}
	public static Exception getFailure(int aAdapterId) {
		synchronized (exceptionsByAdapter) {
			// The last error recorded for that id; this class never removes entries, so an error
			// stays until it is replaced.
			return exceptionsByAdapter.get(aAdapterId);
		}
	}
	/**
	 * With a failure, the view shows 'FAILURE. <description> (<details>).', and the link calls
	 * aActivity.showFailure. Without one, the view is hidden.
	 */
	public static void showFailureLink(final Exception aFailure, TextView aOutput, final ProjectActivity aActivity) {
		if (aFailure != null) {
			String msg = String.format("FAILURE. %s", BaseUtils.describe(aFailure));
			SyncUtils.setLinkedText(aOutput, msg, new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					aActivity.showFailure(aFailure);
				}
			});
			CommonUtils.showAll(aOutput);
		} else {
			CommonUtils.hideAll(aOutput);
		}
	}
	public static boolean isDebugBuildAgain() {
		return isDebugBuild();
	}
	public static void runInTransaction(Database aDatabase, Runnable aAction) {
		// If aAction throws, setTransactionSuccessful is skipped and endTransaction still runs in
		// finally. The transaction then ends unmarked, and the exception propagates.
		aDatabase.beginTransaction();
		try {
			aAction.run();
			aDatabase.setTransactionSuccessful();
		} finally {
			aDatabase.endTransaction();
		}
	}
	public static void deleteFileRow(FileRow aRemoteFile) {
		DatabaseAccess.delete(aRemoteFile);
	}
	private static void saveFileRows(List<FileRow> aFiles) {
		// Deletes the given rows through DatabaseAccess.deleteAll; the config and account
		// deletions call it first.
		DatabaseAccess.deleteAll(aFiles);
	}
	public static OAuthRow getOAuthRowForConfig(ConfigRow aConfig) {
		// A config's accountId is the id of its OAuth row.
		return getOAuthTable().findById(aConfig.accountId);
	}
	public static Token getOAuthForConfigRow(ConfigRow aConfigRow) {
		OAuthRow row = getOAuthRowForConfig(aConfigRow);
		// Null when the config's account row is missing.
		return toOAuthToken(row);
	}
	public static Token toOAuthToken(OAuthRow aRow) {
		// The row's stored token and secret are used as they are; a null row gives null.
		// Scribe's Token takes no null secret: an account without one has the empty secret.
		return (aRow == null) ? null : new Token(aRow.token, aRow.secret != null ? aRow.secret : "");
	}
	public static String getAccountLabel(OAuthRow aRow) {
		String accountLabel;
		// Example: the display name 'Work' gives 'Work (<email>)'; an empty display name gives the
		// email alone.
		if (isNotEmptyString(aRow.displayName)) {
			accountLabel = String.format("%s (%s)", aRow.displayName, aRow.email);
		} else {
			accountLabel = aRow.email;
		}
		return accountLabel;
	}

	// Sizes of the screens' layouts in pixels, set by initLayoutSizes once the display is known.
	public static int dimen2, dimen3, dimen4, dimen8, dimen12, dimen16, dimen20, dimen24, dimen32, dimen48, dimen56;
	public static int CARD_MARGIN, CONTENT_PADDING, DIALOG_PADDING, ICON_GAP, ITEM_SPACING, MARGIN, MENU_BUTTON_SIZE,
			MENU_PADDING_HORIZONTAL, MENU_PADDING_VERTICAL, PADDING, TEXT_GAP, WARNING_WIDTH;
	public static int buttonHeight, buttonMargin, buttonSize, cardInset, cardMargin, defaultPadding, headerMargin,
			iconPadding, iconSize, itemSize, listPadding, padding, rowHeight, spacing;
	public static int smallTextSize = 12;
	public static int buttonColor = 0xFFE0E0E0;
	public static int buttonPressedColor = 0xFFB0B0B0;

	/**
	 * Copies the dimenN values into the named fields, so the dimenN fields must be set first; if
	 * this runs before that, each field assigned here becomes 0. Example: dimen8 = 16 px sets
	 * PADDING, MARGIN and padding to 16.
	 */
	public static void initLayoutSizes() {
		CARD_MARGIN = cardMargin = MARGIN = ITEM_SPACING = ICON_GAP = PADDING = padding = spacing = listPadding = defaultPadding = buttonMargin = dimen8;
		CONTENT_PADDING = DIALOG_PADDING = headerMargin = dimen16;
		TEXT_GAP = cardInset = iconPadding = dimen4;
		MENU_PADDING_HORIZONTAL = MENU_PADDING_VERTICAL = dimen12;
		WARNING_WIDTH = dimen24;
		iconSize = dimen32;
		MENU_BUTTON_SIZE = buttonHeight = buttonSize = itemSize = rowHeight = dimen48;
	}

	public static List<Integer> _asList(int aHorizontal, int aVertical) {
		return asList(aHorizontal, aVertical);
	}

	public static void showHelp(Context aContext) {
		startActivity(aContext, HelpActivity.class);
	}

	public static void openSettings(Context aContext) {
		startActivity(aContext, SettingsActivity.class);
	}

	public static Drawable settingsIcon() {
		return getDrawableById(R.drawable.gear_dark);
	}

	/**
	 * Switching to an account opens the overview of that account over the current screen.
	 */
	public static Object toScreenItem(OAuthRow aAccount) {
		return Screens.overview;
	}

	// Rethrows any throwable without declaring checked exceptions.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable aThrown) throws T {
		// The cast to T is erased, so the original throwable, checked or not, is thrown unchanged.
		// The RuntimeException return type lets callers write 'throw rethrowUnchecked(e)' to
		// satisfy the compiler.
		throw (T) aThrown;
	}

	// The names the callers use for the members above.

	public static FileRow findFileRowByPath(ConfigRow aConfig, String aLocalPath) {
		// A null path is looked up as '', the same as the config root.
		return findFileByLocalPath(aConfig, aLocalPath);
	}

	/**
	 * The first row with the remote id: a Drive item with several parents has one row per parent.
	 */
	public static FileRow findFileRowByRemoteId(ConfigRow aConfig, String aId) {
		return firstOrNull(getFilesByRemoteId(aConfig, aId));
	}

	public static List<FileRow> getRowsByRemoteId(ConfigRow aConfig, String aId) {
		return getFilesByRemoteId(aConfig, aId);
	}

	public static List<FileRow> getRowsByParentIds(ConfigRow aConfig, List<String> aParentIds) {
		// The ids are matched against remoteId, so this returns the rows of those parent items
		// themselves.
		return getFilesByRemoteIds(aConfig, aParentIds);
	}

	public static List<FileRow> getChildRows(ConfigRow aConfig, int aParentRowId) {
		return getFilesByParentRowId(aConfig, aParentRowId);
	}

	public static FileRow findFileRowByParent(ConfigRow aConfig, int aParentRowId, String aRemoteId) {
		return findFileByParentAndRemoteId(aConfig, aParentRowId, aRemoteId);
	}

	public static FileRow getFileRowByPath(ConfigRow aConfig, String aPathLower) {
		return findFileByPathLower(aConfig, aPathLower);
	}

	public static List<FileRow> findFileRowsByHash(String aHash) {
		return findFilesByHash(aHash);
	}

	public static OAuthRow getOAuthRowByAccount(int aAccountId) {
		return findOAuthRowById(aAccountId);
	}

	public static String getParentRelativePath(FileRow aFile) {
		return getParentLocalPath(aFile);
	}

	public static String getRelativeFilePath(String aParentPath, File aFile) {
		return relativePathOf(aParentPath, aFile);
	}

	public static String getMetadataPath(ConfigRow aConfig, BaseMetadata aMetadata) {
		// Gives getRemoteIdOfMetadata's remote id; for a deleted entry, that id comes from the
		// local row at the same path.
		return getRemoteIdOfMetadata(aConfig, aMetadata);
	}

	public static void markRelocated(ConfigRow aConfig, FileRow aParent) {
		// Marks only the descendants; aParent keeps its own relocated flag.
		relocateChildren(aConfig, aParent);
	}

	public static EventResource newEventResource(String aEventType, ItemResource aFile, String aRemoteId) {
		return createBoxEvent(aEventType, aFile, aRemoteId);
	}

	/**
	 * The error a Dropbox call answers for a path that is not there.
	 */
	public static boolean isExpectedError(ServerErrorException aError) {
		return isNotFoundError(aError);
	}

	public static String parentOfPath(String aPath) {
		return parentPath(aPath);
	}

	public static Date now() {
		return newDate();
	}

	public static void replaceFile(File aSource, File aDestination) throws ErrnoException, IOException, RemoteException {
		moveFileAcrossStorage(aSource, aDestination);
	}

	public static void moveFile(File aSource, File aDestination) throws ErrnoException, IOException, RemoteException {
		moveFileAcrossStorage(aSource, aDestination);
	}

	public static void createDirectory(File aFolder) throws ErrnoException {
		createDirectoryForVolume(aFolder);
	}

	public static Token getToken(ConfigRow aConfig) {
		// Null when the config's account row is missing.
		return getOAuthForConfigRow(aConfig);
	}

	/**
	 * Runs the action with the account's token; when the token is refreshed after a 401 it runs
	 * once more with the new token and a retry count of 1.
	 */
	public static void runWithToken(final TokenAction aAction, int aAdapterId, final int aAccountId) throws Exception {
		// A one-element array lets the anonymous class advance the counter; the first run gets 0.
		final int[] retry = { 0 };
		runWithRefreshRetry(new ThrowingAction() {
			@Override
			public void run() throws Exception {
				// The token is re-read from the row on every run, which is how the retry sees the
				// token that runWithRefreshRetry saved.
				aAction.run(toOAuthToken(findOAuthRowById(aAccountId)), retry[0]++);
			}
		}, aAdapterId, aAccountId);
	}

	public static SyncProcessor getStorageInfo() {
		return getSyncEngine();
	}

	public static void recordFailure(SyncSession aSession, Exception aError) {
		recordSessionError(aSession, aError);
	}

	public static <T> T parseJson(JSONObject aJson, Class<T> aClass) throws Exception {
		return fromJsonObject(aJson, aClass);
	}

	public static Object toPojo(JSONObject aJson) throws Exception {
		return parseMetadata(aJson);
	}

	public static File getTempFile(String aRelativePath) {
		return getAppFile(aRelativePath);
	}

	public static List<String> toList(String[] aSegments) {
		// Empty strings are dropped, not only copied into a list.
		return toNonEmptyStrings(aSegments);
	}

	public static List<String> toStringList(String[] aSegments) {
		return toNonEmptyStrings(aSegments);
	}
}
