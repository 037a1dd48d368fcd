package com.jalnetor.filebrowser.cloud;

import android.net.Uri;

import com.jalnetor.R;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.boxcom.config.BoxComKeys;
import com.jalnetor.clouds.config.Clouds;
import com.jalnetor.clouds.config.CloudsFactory;
import com.jalnetor.clouds.dropbox.DropBoxCloudStorage;
import com.jalnetor.clouds.dropbox.config.DropBoxKeys;
import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.entity.CloudLoginData;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.clouds.exceptions.IllegalTypeException;
import com.jalnetor.clouds.exceptions.NotAuthorizationException;
import com.jalnetor.clouds.exceptions.TooManyFilesException;
import com.jalnetor.clouds.gdrive.config.GDriveKeys;
import com.jalnetor.clouds.interfaces.CloudPreference;
import com.jalnetor.clouds.login.CloudLoginer;
import com.jalnetor.clouds.onedrive.config.OneDriveKeys;
import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.SdkVersion;
import com.jalnetor.filebrowser.FileBrowserSettings;
import com.jalnetor.filebrowser.entity.FileInfo;
import com.jalnetor.filebrowser.entity.cloudinfo.BoxComCloudInfo;
import com.jalnetor.filebrowser.entity.cloudinfo.DropBoxCloudInfo;
import com.jalnetor.filebrowser.entity.cloudinfo.GDriveCloudInfo;
import com.jalnetor.filebrowser.entity.cloudinfo.OneDriveCloudInfo;
import com.jalnetor.filebrowser.entity.cloudinfo.OptionalCloudInfo;
import com.jalnetor.filebrowser.entity.cloudinfo.PrimaryCloudInfo;
import com.jalnetor.filebrowser.entity.location.CloudLocation;
import com.jalnetor.filebrowser.login.GDriveOAuthFacade;
import com.jalnetor.filebrowser.utils.FileOpener;
import com.jalnetor.pub.clouds.interfaces.OnProgressListener;
import com.jalnetor.pub.commons.flags.BreakFlag;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.Mapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import my.org.json.JSONException;
import my.org.json.JSONObject;

public class CloudFileHelper {

	public static final String SCHEME = "cloud";

	/**
	 * Keys are set before any cloud info is added, so backends see them when created. getCloudId
	 * calls this on every lookup. The optional cloud is added only when the setting allows it and
	 * the SDK level is 20 or higher.
	 */
	public static void registerClouds() {
		initKeys();
		GDriveOAuthFacade.register();

		CloudsFactory.addCloudInfo(new PrimaryCloudInfo());

		if (FileBrowserSettings.optionalCloudEnabled && SdkVersion.getSdkInt() > 19) {
			CloudsFactory.addCloudInfo(new OptionalCloudInfo());
		}

		CloudsFactory.addCloudInfo(new DropBoxCloudInfo());
		CloudsFactory.addCloudInfo(new BoxComCloudInfo());
		CloudsFactory.addCloudInfo(new GDriveCloudInfo());
		CloudsFactory.addCloudInfo(new OneDriveCloudInfo());
	}

	/**
	 * Builds metadata from the URI alone: it uses parseUri rather than getLocation, so no login
	 * happens. The size comes from the "length" query parameter, or -1 when it is absent or empty.
	 * A non-numeric value makes Long.parseLong throw NumberFormatException.
	 */
	public static FileInfo getFileInfo(Uri uri) throws CloudException {
		FileInfo f = new FileInfo();

		CloudStorage storage = getStorage(uri);
		CloudLocation location = parseUri(uri, storage);

		if (location.id == null) {
			f.path = FileOpener.decodePath(location.path);
		} else {
			f.path = location.path;
		}

		// The name is the last path segment, e.g. "/docs/a.txt" gives "a.txt".
		f.name = f.path == null ? null : new File(f.path).getName();
		String s = location.uri.getQueryParameter("mimeType");
		f.mimeType = s == null || StringUtils.isNullOrEmpty(s) ? null : s;
		s = location.uri.getQueryParameter("length");
		f.size = StringUtils.isNullOrEmpty(s) ? -1 : Long.parseLong(s);
		// The address carries no modification time.
		f.lastModified = -1;
		return f;
	}

	/**
	 * With a "filename" parameter, the location names the parent directory, which is listed and
	 * searched by name. Without one, the path and id address the file directly.
	 */
	public static InputStream openFile(Uri uri) throws CloudException, FileNotFoundException {
		CloudStorage storage = getStorage(uri);
		CloudLocation location = getLocation(uri, storage);

		if (location.fileName != null) {
			CloudDirectory directory = new CloudDirectory(location.path, location.id);
			directory = storage.dir(directory);

			if (directory != null && CommonUtils.isNotEmptyList(directory.contents)) {
				// Both sides are lower-cased, so "Report.PDF" matches an entry named "report.pdf".
				final String fn = CommonUtils.toLowerCase2(location.fileName);

				List<CloudEntry> files = CommonUtils.filter(directory.contents, new Mapper<CloudEntry, Boolean>() {
					@Override
					public Boolean map(CloudEntry entry) {
						String path = entry.getName();
						return path != null && CommonUtils.areEqual(CommonUtils.toLowerCase2(path), fn);
					}
				});

				if (CommonUtils.sizeOf(files) > 1) {
					throw new TooManyFilesException();
				} else {
					CloudEntry entry = (CloudEntry) CommonUtils.firstOrNull(files);
					// A single match that is not a CloudFile, such as a folder, is not opened and
					// ends in FileNotFoundException below.
					if (entry != null && (entry instanceof CloudFile)) {
						return storage.getFile((CloudFile) CommonUtils.castUnchecked(entry));
					}
				}
			}

			// Reached when the listing is null or empty, nothing matches, or the match is not a
			// file. The exception message is a JSON dump of the lookup.
			JSONObject debug = new JSONObject();

			try {
				debug.accumulate("cp_filename", location.fileName);
				debug.accumulate("cp_path", location.path);
				debug.accumulate("directory", DebugDump.toJsonObject(directory));
				if (directory != null)
					debug.accumulate("directory.contents", CommonUtils.sizeOf(directory.contents));
			} catch (JSONException e) {
				// A JSON failure is only tracked; the FileNotFoundException is still thrown with
				// whatever was accumulated.
				Track.it(e);
			}

			throw new FileNotFoundException(DebugDump.jsonToString(debug));
		} else {
			return storage.getFile(new CloudFile(location.path, location.id));
		}
	}

	public static boolean uploadFile(Uri uri, File src, BreakFlag flag, OnProgressListener listener)
			throws CloudException {
		// Passes null as the destination name.
		return uploadFile(uri, src, null, flag, listener);
	}

	/**
	 * Uploads into the directory the URI names, after login. The result is true only when the
	 * storage returns the uploaded CloudFile.
	 */
	public static boolean uploadFile(Uri uri, File src, String dstName, BreakFlag flag, OnProgressListener listener)
			throws CloudException {
		CloudStorage storage = getStorage(uri);
		CloudLocation location = getLocation(uri, storage);
		CloudFile file = storage.uploadFile(src, dstName, new CloudDirectory(location.path, location.id), listener,
				flag);
		return file != null;
	}

	/**
	 * Returns a cloud URI for the new folder, built from the folder, the current account and the
	 * cloud index. A null folder or a null URI string ends in NotAuthorizationException.
	 */
	public static Uri createFolder(Uri uri, String name) throws CloudException {
		CloudStorage storage = getStorage(uri);
		CloudLocation location = getLocation(uri, storage);

		CloudDirectory directory = new CloudDirectory(location.path, location.id);
		directory = storage.createFolder(directory, name);

		if (directory != null) {
			int cloudId = getCloudId(uri);
			List<Object> entries = CommonUtils.newArrayList();
			entries.add(directory);
			String[] cloudUris = CloudUtils.buildUris(entries, storage.getAccount(), cloudId);
			String u = CommonUtils.identity(cloudUris);
			if (u != null) {
				return Uri.parse(u);
			}
		}
		throw new NotAuthorizationException();
	}

	public static String getCloudUrl(int cloudId) {
		return String.format("%s://%s", SCHEME, Clouds.getCloudIdNameById(cloudId));
	}

	/**
	 * Only path-addressed locations (id null) have their path decoded. Login with the URI's
	 * "username" and "password" parameters must finish before the caller touches the storage.
	 */
	private static CloudLocation getLocation(Uri uri, CloudStorage storage) throws IllegalTypeException, CloudException {
		CloudLocation location = parseUri(uri, storage);
		if (location.id == null)
			location.path = FileOpener.decodePath(location.path);
		ensureLogin(storage, location.uri.getQueryParameter("username"), location.uri.getQueryParameter("password"));
		return location;
	}

	private static CloudStorage getStorage(Uri uri) throws IllegalTypeException {
		int id = getCloudId(uri);
		CloudInfo info = CloudsFactory.getCloudInfo(id);
		CloudStorage storage = info.getCloudInstance();
		return storage;
	}

	/**
	 * The cloud id is the position of the URI host in Clouds.getCloudIds. An unknown host or
	 * another scheme gives -1 and then IllegalTypeException.
	 */
	private static int getCloudId(Uri uri) throws IllegalTypeException {
		registerClouds();

		int id = findCloudIndex(uri);

		if (id == -1) {
			throw new IllegalTypeException();
		}

		return id;
	}

	private static int findCloudIndex(Uri uri) {
		// The scheme and host are compared case-sensitively against the ids.
		if (SCHEME.equals(uri.getScheme())) {
			String host = uri.getHost();
			String[] cloudIds = Clouds.getCloudIds();
			int i = 0;

			for (String id : cloudIds) {
				if (id.equals(host)) {
					return i;
				}
				i++;
			}

			return -1;
		}

		return -1;
	}

	/**
	 * An account that matches is set on the storage without contacting the service. Otherwise,
	 * web-login backends throw NotAuthorizationException, because they cannot log in from URI
	 * credentials. Other backends log in with the URI's credentials and store the returned
	 * account.
	 */
	private static void ensureLogin(final CloudStorage storage, String username, final String password)
			throws CloudException {
		CloudPreference preference = storage.getPreference();
		CloudAccount account = null;

		// Only the first account with this username is considered; a stored account without
		// a password matches the "null" and "hidden" placeholders.
		for (CloudAccount candidate : preference.readAccounts()) {
			if (!candidate.username.equals(username)) {
				continue;
			}
			if (CommonUtils.areEqual(candidate.password, password) || candidate.password == null
					&& (CommonUtils.areEqual(password, "null") || CommonUtils.areEqual(password, "hidden"))) {
				account = candidate;
			}
			break;
		}

		// Also null when the first account with this username has a different password, because
		// the loop stops there.
		if (account == null) {
			if (storage.isWebLogin()) {
				throw new NotAuthorizationException();
			} else {
				CloudLoginData data = new CloudLoginData(username, password);
				preference.writeAccount(storage.login(data));
			}
		} else {
			storage.setAccount(account);
		}
	}

	private static CloudLocation parseUri(Uri uri, CloudStorage c) throws IllegalTypeException {
		CloudLocation r = new CloudLocation();
		r.uri = CloudUtils.toQueryUri(uri);

		String href = uri.toString();
		int qi = href.indexOf("?");

		if (qi == -1) {
			throw new IllegalTypeException();
		}

		// DropBox addresses entries by path (kept with its leading slash), other clouds by id.
		int si = href.indexOf("/", SCHEME.length() + 3);
		boolean isDropBox = c instanceof DropBoxCloudStorage;
		String s = href.substring(isDropBox ? si : si + 1, qi);

		if (isDropBox) {
			r.path = s;
			r.id = null;
		} else {
			r.path = r.uri.getQueryParameter("name");
			r.id = s;
		}

		r.fileName = r.uri.getQueryParameter("filename");

		// Everything from "&filename=" onward is cut from the string, so later parameters are
		// dropped too. For example, "...?name=d&filename=a.txt&length=5" becomes "...?name=d".
		if (r.fileName != null) {
			String href2 = r.uri.toString();
			int filenameIndex = href2.indexOf("&filename=");
			s = href2.substring(0, filenameIndex);
			r.uri = Uri.parse(s);
		}

		return r;
	}

	/**
	 * Copies API keys from FileBrowserSettings into each backend's static key holder; OneDrive
	 * receives only an API key. It also sets the string resource that CloudLoginer uses while
	 * logging in.
	 */
	private static void initKeys() {
		DropBoxKeys.ApiKey = FileBrowserSettings.dropBoxApiKey;
		DropBoxKeys.ApiSecret = FileBrowserSettings.dropBoxApiSecret;

		BoxComKeys.ApiKey = FileBrowserSettings.boxComApiKey;
		BoxComKeys.ApiSecret = FileBrowserSettings.boxComApiSecret;

		GDriveKeys.ApiKey = FileBrowserSettings.gDriveApiKey;
		GDriveKeys.ApiSecret = FileBrowserSettings.gDriveApiSecret;

		OneDriveKeys.ApiKey = FileBrowserSettings.oneDriveApiKey;

		CloudLoginer.LogInRes = R.string.fbrowse_clouds_login_wait;
	}

}
