/*
 * Browses a cloud storage account as a list. It picks a saved account or starts a login, loads
 * directories in background tasks and shows the entries of one directory at a time as rows.
 * LoadDirectoryTask and DownloadTask both report back to onTaskFinished. That method records the
 * root on the first load, filters the contents through the navigator and either opens or applies
 * the directory. applyDirectory is where a loaded directory becomes currentDirectory, gets sorted
 * and counted, and the list is refreshed. bind must run before the other methods, because it
 * creates the navigator that signOut, navigation and loading use.
 */
package com.jalnetor.filebrowser.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.entity.io.CloudDirectory;
import com.jalnetor.clouds.entity.io.CloudEntry;
import com.jalnetor.clouds.entity.io.CloudFile;
import com.jalnetor.clouds.entity.model.CloudInfo;
import com.jalnetor.clouds.exceptions.AuthorizationFailedException;
import com.jalnetor.clouds.exceptions.CloudException;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.filebrowser.callbacks.TaskCallback;
import com.jalnetor.filebrowser.cloud.CloudUtils;
import com.jalnetor.filebrowser.entity.navigation.CloudDirectoryListener;
import com.jalnetor.filebrowser.entity.views.ItemViewHolder;
import com.jalnetor.filebrowser.util.DateFormatter;
import com.jalnetor.filebrowser.login.callbacks.LoginCallback;
import com.jalnetor.filebrowser.preference.BrowserPreferences;
import com.jalnetor.filebrowser.tasks.DownloadTask;
import com.jalnetor.filebrowser.tasks.LoadDirectoryTask;
import com.jalnetor.filebrowser.tasks.results.base.LoadResult;
import com.jalnetor.filebrowser.tasks.result.types.FileResult;
import com.jalnetor.filebrowser.tasks.result.types.SuccessResult;
import com.jalnetor.filebrowser.utils.FileOpener;
import com.jalnetor.filebrowser.utils.Strings;
import com.elmelia.oauth.OAuthFacadeRegistry;

import java.util.Collections;
import java.util.List;

public class CloudBrowserAdapter extends FileBrowserAdapter implements
		TaskCallback {
	/**
	 * Backend taken from the CloudInfo at construction; it holds the active account and gives
	 * access to the saved account list.
	 */
	final CloudStorage storage;
	/**
	 * Set from the first successful load whose directory has no parent, and not replaced
	 * afterwards.
	 */
	private CloudDirectory rootDirectory;
	/**
	 * Null until a directory is applied and again after signOut; getCount treats null as an empty
	 * list.
	 */
	CloudDirectory currentDirectory = null;

	// #region Constructor

	public CloudBrowserAdapter(
			MyActivity aActivity, final ListView aContainerListView,
			CloudInfo aCloudInfo) {
		super(aActivity, aContainerListView, aCloudInfo);
		storage = cloudInfo.getCloudInstance();
	}

	@Override
	public void bind() {
		super.bind();

		// Created here rather than in the constructor, so it is rebuilt on each bind; the signOut
		// call below relies on it already existing.
		navigator = new CloudDirectoryListener(settings, this, views.listView);
		// With no active account, the first saved one is used; with none saved, the adapter signs
		// out and returns before any directory load.
		if (storage.getAccount() == null) {
			List<CloudAccount> accounts = storage.getPreference()
					.readAccounts();

			if (accounts.isEmpty()) {
				signOut();
				return;
			}

			storage.setAccount(accounts.get(0));
		}
		views.setSignedIn(true);
		// On the first bind currentDirectory is null, so showDirectory hands null on to
		// loadDirectory.
		showDirectory(currentDirectory);

	}

	// #endregion Constructor

	private CloudDirectoryListener	navigator;

	@Override
	public void reload() {
		// Nothing is reloaded until a directory has been applied.
		if (currentDirectory != null) {
			loadDirectory(currentDirectory);
		}
	}

	@Override
	public Object getCurrentItem() {
		return currentDirectory;
	}

	public boolean isLoggedIn() {
		return storage.getAccount() != null;
	}

	public void signIn() {
		// The active account is cleared first, so if the login below fails the adapter is left
		// without an account.
		storage.setAccount(null);
		List<CloudAccount> accounts = storage.getPreference().readAccounts();

		// With no saved account an interactive login starts: cloud id 2 takes the OAuth path, and
		// every other cloud goes through CloudUtils.login, which reports to accountListener.
		if (accounts.isEmpty()) {
			if(getCloudId() == 2){
				startOAuth(views.activity, storage, accountListener);
			}else{
				CloudUtils.login(cloudInfo.cloudName, views.activity, storage,
						accountListener);
			}

		} else {
			// A saved account is used directly, without showing a login screen.
			storage.setAccount(accounts.get(0));

			showDirectory(currentDirectory);
			views.setSignedIn(true);
		}
	}

	public void signOut() {
		storage.logout();
		// Counts drop to zero, the shown folder is forgotten and the selection list is replaced
		// with a new empty one.
		setCounts(true, null, 0, 0);
		currentDirectory = null;
		views.setSignedIn(false);
		navigator.reset();
		selected = CommonUtils.newArrayList();
	}

	public CloudDirectory getRootDirectory() {
		return rootDirectory;
	}

	@Override
	public int getCount() {
		// Zero rows while no directory is shown, so getItem is not reached while currentDirectory
		// is null.
		return currentDirectory == null ? 0 : currentDirectory.contents.size();
	}

	@Override
	public Object getItem(int position) {
		return currentDirectory.contents.get(position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CloudEntry item = (CloudEntry) getItem(position);
		CloudFile file = null;
		// An entry that is not a CloudDirectory is cast to CloudFile; for folders file stays null,
		// which later hides the size column.
		CloudDirectory entryAsFolder = item instanceof CloudDirectory ? (CloudDirectory) item
				: null;
		if (entryAsFolder == null)
			file = (CloudFile) item;

		convertView = super.getRowView(position, convertView, parent,
				entryAsFolder != null, file);

		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		String label = item.getName();

		holder.nameText.setText(label);
		holder.nameText
				.setTextSize(BrowserPreferences.getInstance().getNameTextSize());

		String fileSize = file == null ? null : FileOpener
				.formatSize(file.size);
		// The menu button wraps its content by default. In view mode 1, folders have no size text,
		// so they take the width of the selection widget instead.
		int w = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (viewMode == 1) {
			holder.dateLayout.setVisibility(View.GONE);
			if (fileSize == null) {
				w = settings.selection.getWidth();
			}
		} else {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateText.setText(DateFormatter
					.formatDate(item.modified));
			holder.dateText.setTextSize(BrowserPreferences
					.getInstance().getDetailsTextSize());
			// Position tags let the shared click listener find the row's item through
			// getItemForView.
			holder.dateText.setTag(position);
			holder.timeText.setText(DateFormatter
					.formatTime(item.modified));
			holder.timeText.setTextSize(BrowserPreferences
					.getInstance().getDetailsTextSize());
		}

		if (fileSize == null) {
			holder.sizeText.setVisibility(View.GONE);
		} else {
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.sizeText.setText(fileSize);
			holder.sizeText.setTag(position);
			holder.sizeText.setTextSize(BrowserPreferences
					.getInstance().getDetailsTextSize());
			// The size is tappable only in view mode 1, where the date column is hidden.
			boolean clickable = fileSize != null && viewMode == 1;
			holder.sizeText.setClickable(clickable);
		}

		holder.menuButton.getLayoutParams().width = w;
		holder.menuButton.setTag(position);
		int drawableId = CloudUtils.getIconResource(
				entryAsFolder != null, label);
		holder.icon.setImageResource(drawableId);

		return convertView;
	}

	// #region selectFiles
	// aSelectAction 1 - add,2 - remove,3 - clear
	@Override
	public void selectFiles(int aAction) {
		// Action 3 subtracts the current selection size from selectedCount and then empties the
		// list.
		if(aAction==3){
			int selectedSize = selected.size();

			selectedCount -= selectedSize;
			selected.clear();

		}else{
			if (currentDirectory != null ) {
				if( !currentDirectory.contents.isEmpty()){
					// Only CloudFile entries are added or removed; folders are skipped. indexOf
					// prevents adding an entry twice or removing one that is not held. For
					// example, adding on 3 files with 1 already selected adds 2 and raises the
					// count by 2.
					for (CloudEntry fe : currentDirectory.contents) {
						if (fe instanceof CloudFile) {
							int i = selected.indexOf(fe);
							if (aAction == 1) {
								if (i == -1) {
									selected.add(fe);
									selectedCount++;
								}
							} else {
								if (i != -1) {
									selected.remove(i);
									selectedCount--;
								}
							}
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	// #endregion

	// #region getSelectedPaths

	@Override
	public String[] getSelectedPaths() {
		 // In folder-only single-select mode the selection becomes the current folder itself, and
		 // only when the list view is bound to this adapter.
		 if(canSelect()) {
			 selected.clear();
			 if(isBoundToThis())
				 selected.add(currentDirectory);
		 }

		CloudAccount account = storage.getAccount();
		// Without an active account the result is null instead of URIs.
		return account == null ? null : CloudUtils.buildUris(selected, account, cloudInfo.cloudId);

	}

	// #endregion getSelectedPaths

	@Override
	public void clearAccount() {
		storage.setAccount(null);
	}

	// #region isParentDirExists()

	@Override
	public boolean canNavigateUp() {
		return navigator.canNavigateUp(currentDirectory);
	}

	@Override
	public void navigateUp() {
		// The first visible row is passed to the navigator along with the parent folder.
		navigator.open(currentDirectory.parent, views.listView.getFirstVisiblePosition());
	}

	// #endregion isParentDirExists()

	// #region showDirectory

	public void showDirectory(CloudDirectory dir) {
		// Contents that are already loaded are shown at once. In any other case, including a null
		// folder, a background load starts and its result arrives in onTaskFinished.
		if (dir != null && dir.isContentLoaded()) {
			applyDirectory(dir);
		} else {
			loadDirectory(dir);
		}
	}

	// #endregion showDirectory

	public CloudStorage getStorage() {
		return storage;
	}

	// #region TaskCallback

	@Override
	public void onTaskFinished(LoadResult result) {
		@SuppressWarnings("rawtypes")
		CloudException exception = result.exception;
		// A failed load shows the error. An authorization failure also signs out, which drops the
		// account and the shown folder.
		if (exception != null) {
			CloudUtils.showError(exception, views.activity);
			if (exception instanceof AuthorizationFailedException) {
				signOut();
			}
		} else {
			if (result instanceof SuccessResult) {
				@SuppressWarnings("rawtypes")
				CloudDirectory directory = (CloudDirectory) ((SuccessResult) result).value;

				// The root is the first parentless directory that arrives while no root is stored;
				// later parentless results are applied like any other directory.
				boolean isRoot = rootDirectory == null
						&& directory.parent == null;
				if (isRoot) {
					rootDirectory = directory;
				}
				// The navigator filters the contents before either path, and the filtered list
				// replaces the directory's own list.
				directory.contents = navigator.filterContents(directory);

				if (isRoot) {
					// The root is opened through the navigator at row 0 instead of being applied
					// directly.
					navigator.open(directory, 0);
				} else {
					applyDirectory(directory);
				}
			} else if (result instanceof FileResult) {
				// A FileResult carries a local file, which is handed to openFile.
				openFile(((FileResult) result).file);
			} else {
				// Any other result type is unexpected and fails with a RuntimeException.
				throw new RuntimeException(result.toString());
			}
		}
	}

	// #endregion TaskCallback

	// #region onItemOpen

	@SuppressWarnings("rawtypes")
	@Override
	protected void onItemOpen(Object entry) {
		if (entry instanceof CloudDirectory) {
			CloudDirectory directory = (CloudDirectory) entry;
			// Folders open through the navigator with the current first visible row; files go to
			// downloadFile.
			navigator.open(directory, views.listView.getFirstVisiblePosition());
		} else {
			CloudFile file = (CloudFile) entry;
			downloadFile(file);
		}
	}

	@SuppressWarnings("rawtypes")
	private void downloadFile(CloudFile file) {
		// Entries that cannot be downloaded get a message instead of a task.
		if (file.canDownload()) {
			new DownloadTask(file, storage, views.activity, this)
					.execute();
		} else {
			CloudUtils.showMessage(views.activity,
					Strings.getString(R.string.not_supported_for_download));
		}
	}

	// #endregion onItemOpen

	// #region private methods

	@SuppressWarnings("rawtypes")
	private void applyDirectory(CloudDirectory directory) {
		currentDirectory = directory;

		// When sorting is enabled in preferences, the contents list is sorted in place with the
		// comparator from CloudUtils.
		boolean sortBySize = BrowserPreferences.getInstance()
				.isSortEnabled();
		if (sortBySize) {
			Collections.sort(currentDirectory.contents,
					CloudUtils.getComparator());
		}

		// Anything that is not a CloudDirectory counts as a file; for example, 2 folders and 3
		// files give setCounts(isRoot, name, 2, 3).
		int dirsNum = 0, filesNum = 0;
		for (CloudEntry cloudEntry : currentDirectory.contents) {
			if (cloudEntry instanceof CloudDirectory) {
				dirsNum++;
			} else {
				filesNum++;
			}
		}
		// A folder with no parent is reported as the root.
		boolean isRoot = currentDirectory.parent == null;
		setCounts(isRoot, currentDirectory.getName(), dirsNum, filesNum);
		navigator.onDirectoryShown(directory);

		notifyDataSetChanged();
	}

	@SuppressWarnings("rawtypes")
	private AsyncTask<Void, Integer, LoadResult> loadDirectory(
			CloudDirectory directory) {
		return new LoadDirectoryTask(storage, directory, views.activity, this)
				.execute();
	}

	private static void startOAuth(
			final MyActivity activity,
			CloudStorage cloudStorage,
			final LoginCallback listener) {

		int mailProviderId = 6;

		// The Bundle carries the provider id under the OAuthProviderId key for the facade from the
		// registry.
		Bundle params = new Bundle();
		params.putInt("OAuthProviderId", mailProviderId);

		OAuthFacadeRegistry.getFacade(1).startWithState(activity, params, 1);

	}

	// #endregion private methods

	private LoginCallback accountListener = new LoginCallback() {
		@Override
		public void onLogin(Object account) {
			// Anything other than a CloudAccount is rejected with a RuntimeException whose message
			// is the object's text, or null when the object is null.
			if (!(account instanceof CloudAccount)) {
				throw new RuntimeException(account == null ? null : account
						.toString());
			}
			CloudAccount acc = (CloudAccount) account;
			// The new account is saved to preferences before the folder is shown.
			storage.getPreference().writeAccount(acc);
			views.setSignedIn(true);
			showDirectory(currentDirectory);
		}

		@Override
		public void onError(Exception exception, Context context) {
			// A login error marks the views as signed out and shows the error.
			views.setSignedIn(false);
			CloudUtils.showError(exception, context);
		}

	};

	/**
	 * Forwards to onLogin, so msg must be a CloudAccount or a RuntimeException follows.
	 */
	public void showMessage(Object msg) {
		accountListener.onLogin(msg);
	}

	public void showError(Exception exception, Context context) {
		accountListener.onError(exception, context);
	}
}
