/*
 * Static helpers that connect the file browser to cloud storage. They look up the stored account
 * for a numeric cloud id and build cloud URI strings whose query carries username, password and,
 * for files, mime type and length. They start either a web login or a credential login through a
 * login screen, turn cloud exceptions into dialog messages or an error screen, pick list icons,
 * and supply a shared entry comparator. The lazily created comparator is the only state kept
 * between calls.
 */
package com.jalnetor.filebrowser.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.boxcom.BoxComCloudPreference;
import com.jalnetor.clouds.dropbox.DropBoxCloudPreference;
import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.entity.CloudLoginData;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.clouds.exceptions.AuthorizationFailedException;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.clouds.exceptions.ConflictPathNameCloudException;
import com.jalnetor.clouds.exceptions.ConnectionException;
import com.jalnetor.clouds.exceptions.HostException;
import com.jalnetor.clouds.exceptions.IllegalPathNameCloudException;
import com.jalnetor.clouds.exceptions.IllegalTypeException;
import com.jalnetor.clouds.exceptions.PathNotExistsCloudException;
import com.jalnetor.clouds.exceptions.UserNotifyCloudException;
import com.jalnetor.clouds.gdrive.GDriveCloudPreference;
import com.jalnetor.clouds.interfaces.CloudPreference;
import com.jalnetor.clouds.interfaces.OnCloudLoginListener;
import com.jalnetor.clouds.onedrive.OneDriveCloudPreference;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileNames;
import com.jalnetor.errors.activity.ErrorActivity;
import com.jalnetor.filebrowser.utils.FileOpener;
import com.jalnetor.filebrowser.utils.FileOps;
import com.jalnetor.filebrowser.utils.Strings;
import com.jalnetor.filebrowser.login.callbacks.LoginAction;
import com.jalnetor.filebrowser.login.callbacks.LoginCallback;
import com.jalnetor.filebrowser.login.data.LoginCredentials;
import com.jalnetor.filebrowser.login.data.LoginRequest;
import com.jalnetor.filebrowser.login.logic.BaseLoginActivity;
import com.jalnetor.filebrowser.util.FileBrowserUtils;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class CloudUtils {

	/**
	 * Created on the first getComparator call and then returned to every later caller.
	 */
	private static Comparator<CloudEntry> comparator = null;

	/**
	 * Scans in list order and returns the position of the first CloudInfo whose cloudId equals id.
	 * Returns -1 when nothing matches or CommonUtils reports the list as empty; for example, ids
	 * [3, 0, 2] with id 2 give 2.
	 */
	public static int indexOfCloud(List<CloudInfo> list, int id) {
		if (!CommonUtils.isEmptyList(list)) {
			int i = 0;

			for (CloudInfo c : list) {
				if (c.cloudId == id) {
					return i;
				}

				i++;
			}
		}

		return -1;
	}

	public static CloudAccount getAccountById(int id) {
		CloudAccount r = null;

		// An id of -1 skips all lookups, so the method returns null.
		if (id == -1) {
		} else {
			CloudPreference preference;
			// Ids 0 to 3 each select one preference class; any other id except -1 throws a
			// RuntimeException whose message is the id.
			if (id == 0) {
				preference = new DropBoxCloudPreference();
			} else if (id == 1) {
				preference = new BoxComCloudPreference();
			} else if (id == 2) {
				preference = new GDriveCloudPreference();
			} else if (id == 3) {
				preference = new OneDriveCloudPreference();
			} else {
				throw new RuntimeException(Integer.toString(id));
			}

			List<CloudAccount> accounts = preference.readAccounts();
			// Only the first stored account is returned, or null when the store has none.
			r = (CloudAccount) CommonUtils.firstOrNull(accounts);
		}

		return r;
	}

	/**
	 * Appends a filename parameter with "&", so uri is expected to carry a query already. For
	 * example, "x?a=1" with "my file" becomes "x?a=1&filename=my%20file". A null uri gives null.
	 */
	public static Uri appendFileName(Uri uri, String extra) {
		String href;

		if (uri == null) {
			return null;
		}

		StringBuilder s = new StringBuilder(uri.toString());
		s.append("&");
		s.append("filename=");
		s.append(Uri.encode(extra));

		href = s.toString();
		uri = Uri.parse(href);
		return uri;
	}

	public static Uri toQueryUri(Uri uri) throws IllegalTypeException {
		String href = uri.toString();
		int i = href.indexOf("?");

		if (i == -1) {
			throw new IllegalTypeException();
		}

		return Uri.parse("cloud://host/test?" + href.substring(i + 1));
	}

	/**
	 * Builds one URI string per non-null entry, in input order. Every item must be a CloudEntry,
	 * or the cast throws.
	 */
	public static String[] buildUris(List<Object> entries, CloudAccount account, int cloudId) {
		List<String> result = CommonUtils.newArrayList();
		String initial = CloudFileHelper.getCloudUrl(cloudId);

		for (Object item : entries) {
			CloudEntry entry = (CloudEntry) item;
			if (entry == null)
				continue;

			StringBuilder uri = new StringBuilder(initial);
			// True when the entry has no id, so the entry is addressed by its path instead.
			boolean isIdStorage = StringUtils.isNullOrEmpty(entry.id);

			if (isIdStorage) {
				// Slashes are kept as separators while other characters are encoded, so "/Docs/a
				// b" becomes "/Docs/a%20b".
				uri.append(Uri.encode(entry.path, "/"));
			} else {
				// Id-addressed entries put the raw id in the URI and send the path later as a name
				// parameter.
				uri.append("/");
				uri.append(entry.id);
			}

			// The credentials are sent on every URI, for files and directories alike.
			uri.append("?");
			uri.append("username=");
			uri.append(FileOps.encode(account.username));
			uri.append("&");
			uri.append("password=");
			uri.append(FileOps.encode(account.password));

			if (entry instanceof CloudFile) {
				CloudFile cf = (CloudFile) entry;
				String mimeType = cf.mimeType;

				if (StringUtils.isNullOrEmpty(mimeType)) {
					// When the entry has no mime type, one is guessed from the file name.
					mimeType = FileOpener.getMimeType(cf.getName());
				}

				// The entry itself is updated, so the caller's CloudFile keeps the guessed mime
				// type.
				cf.mimeType = mimeType;

				if (!StringUtils.isNullOrEmpty(mimeType)) {
					uri.append("&");
					uri.append("mimeType=");
					uri.append(FileOps.encode(mimeType));
				}

				uri.append("&");
				uri.append("length=");
				uri.append(cf.size);
			}

			if (!isIdStorage) {
				uri.append("&");
				uri.append("name=");
				// Unlike the path branch, slashes are encoded here as well, since the path is a
				// single query value.
				uri.append(Uri.encode(entry.path));
			}

			result.add(uri.toString());
		}

		return (String[]) CommonUtils.toTypedArray(result, String.class);
	}

	/**
	 * A web-login storage gets CloudLoginData with a random UUID username. Its listener forwards
	 * results to callback, and a CloudException thrown directly also reaches callback.onError. Any
	 * other storage opens BaseLoginActivity, whose action logs in with the entered credentials.
	 * The email is used only in the wait title.
	 */
	public static void login(String email, final MyActivity context, final CloudStorage storage, final LoginCallback callback) {
		if (storage.isWebLogin()) {
			String username = UUID.randomUUID().toString();
			CloudLoginData data = new CloudLoginData(username, "hidden");
			data.context = context;
			data.storage = storage;
			data.onLogin = new OnCloudLoginListener() {

				@Override
				public void onLogin(Object account) {
					callback.onLogin(account);
				}

				@Override
				public void onError(Exception error, Context context) {
					callback.onError(error, context);
				}
			};

			try {
				storage.login(data);
			} catch (CloudException e) {
				callback.onError(e, context);
			}
		} else {
			LoginAction action = new LoginAction() {

				@Override
				public Object execute(LoginCredentials data) {
					Object r;

					try {
						CloudLoginData cloudLoginData = new CloudLoginData(data.username, data.password);
						cloudLoginData.context = context;
						r = storage.login(cloudLoginData);
					} catch (Exception err) {
						// Failures are returned as the result object instead of thrown, so the
						// login screen must tell an exception apart from an account.
						r = err;
					}

					return r;
				}
			};

			LoginRequest data = new LoginRequest();
			data.context = context;
			data.title = email + " " + Strings.get(R.string.fbrowse_clouds_login_wait);
			data.callback = callback;
			data.action = action;

			BaseLoginActivity.start(data);
		}
	}

	/**
	 * The first matching instanceof branch decides the message. An authorization failure with a
	 * non-empty message shows that message as is. Unrecognized errors show a
	 * UserNotifyCloudException's message in a dialog; anything else, including a null message,
	 * opens ErrorActivity.
	 */
	public static void showError(Exception error, Context context) {
		int textId = -1;

		if (error instanceof HostException) {
			textId = R.string.fbrowse_clouds_exc_host;
		} else if (error instanceof ConnectionException) {
			textId = R.string.fbrowse_clouds_exc_conn;
		} else if (error instanceof AuthorizationFailedException) {
			String message = error.getMessage();

			if (!StringUtils.isNullOrEmpty(message)) {
				showMessage(context, message);
				return;
			}

			textId = R.string.fbrowse_clouds_exc_auth_falied;
		} else if (error instanceof PathNotExistsCloudException) {
			textId = R.string.fbrowse_path_not_exists;
		} else if (error instanceof ConflictPathNameCloudException) {
			textId = R.string.fbrowse_already_present;
		} else if (error instanceof IllegalPathNameCloudException) {
			textId = R.string.characters_are_not_allowed;
		} else {
			String text = null;

			if (error instanceof UserNotifyCloudException) {
				text = error.getMessage();
			}

			if (text == null) {
				ErrorActivity.startWithException(context, error);
			} else {
				showMessage(context, text);
			}
			// Returns early so the resource lookup below only runs when textId was set.
			return;
		}

		String text = Strings.get(textId);
		showMessage(context, text);
	}

	/**
	 * Shows a cancelable dialog whose single OK button has no listener and only closes it.
	 */
	public static void showMessage(Context context, String text) {
		new AlertDialog.Builder(context).setCancelable(true).setMessage(text).setPositiveButton(android.R.string.ok, null).create()
				.show();
	}

	/**
	 * Folders get the folder icon. Files get the image icon when their mime type contains "image",
	 * or, with no known mime type, when the extension is one of six fixed image extensions. For
	 * example, "application/pdf" leads to the unknown icon.
	 */
	public static int getIconResource(boolean isFolder, String name) {
		int icon;

		if (isFolder) {
			icon = R.drawable.fbrowse_type_folder;
		} else {
			String type = FileOpener.getMimeType(name);
			boolean isImage;

			if (type == null) {
				String ext = FileNames.getExtension(name);
				isImage = "bmp".equals(ext) || "tif".equals(ext) || "tiff".equals(ext) || "png".equals(ext) || "jpg".equals(ext)
						|| "jpeg".equals(ext);
			} else {
				isImage = type.indexOf("image") == -1 ? false : true;
			}

			icon = isImage ? R.drawable.fbrowse_type_image : R.drawable.fbrowse_type_unknown;
		}

		return icon;
	}

	public static Comparator<CloudEntry> getComparator() {
		if (comparator == null) {
			comparator = new Comparator<CloudEntry>() {
				@Override
				public int compare(CloudEntry e1, CloudEntry e2) {
					return compareEntries(e1, e2);
				}

				// Directories come before files; entries of the same kind are ordered by name.
				public int compareEntries(CloudEntry object1, CloudEntry object2) {
					boolean d2 = object2 instanceof CloudDirectory;
					boolean d1 = object1 instanceof CloudDirectory;

					// Returning 1 sorts object1, a file, after object2, a directory; the final
					// branch handles the reverse case.
					if (d2 && !d1) {
						return 1;
					} else if (d2 == d1) {
						String name1 = object1.getName();
						String name2 = object2.getName();
						return FileBrowserUtils.compareNamesIgnoreCase(name1, name2);
					} else {
						return -1;
					}
				}
			};
		}

		return comparator;
	}

}
