/*
 * Runs a screen that shows a list of storages, lets the user browse one and pick paths, and hands
 * the picked paths back to the calling activity as a string array extra. onCreate builds one
 * CloudBrowserController over the list view and gives it, with the login listener, to a
 * MenuHandler. Later callbacks all act through that controller. Paths come back through the login
 * listener or through results parsed in onActivityResult, and both end in finishWithPaths. The
 * Back key and the action-bar home button share handleBack, which either closes the screen,
 * returns to the storage list or goes up one folder.
 */
package com.jalnetor.filebrowser;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnetor.R;
import com.jalnetor.ThemeRes;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.ads.AdArgs;
import com.jalnetor.ads.Ads;
import com.jalnetor.clouds.CloudStorage;
import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.callback.ResultCallback;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.errors.activity.ErrorActivity;
import com.jalnetor.filebrowser.adapter.CloudBrowserAdapter;
import com.jalnetor.filebrowser.adapter.CloudListBrowser;
import com.jalnetor.filebrowser.adapter.FileBrowserAdapter;
import com.jalnetor.filebrowser.adapter.FilterableAdapter;
import com.jalnetor.filebrowser.cloud.CloudBrowserController;
import com.jalnetor.filebrowser.menu.MenuHandler;
import com.jalnetor.filebrowser.menu.results.ActivityResultParser;
import com.jalnetor.filebrowser.utils.LayoutResolver;
import com.jalnetor.filebrowser.login.listeners.LoginListener;

public class FileBrowserActivity extends MyActivity {
	private MenuHandler menuHandler;
	/**
	 * Set in onCreate. The lifecycle methods, the listeners and the menu handler all read it after
	 * that.
	 */
	CloudBrowserController browser;

	/**
	 * A null intent becomes an empty one. Setting the component explicitly keeps any extras the
	 * caller put in the intent, and the result comes back to the caller under nRequestCode.
	 */
	public static final void start(MyActivity a, Intent intent, int nRequestCode) {
		if (intent == null)
			intent = new Intent();
		intent.setComponent(new ComponentName(a, FileBrowserActivity.class));
		a.startActivityForResult(intent, nRequestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView, so the inflated views pick it
		// up.
		setTheme(ThemeRes.THEME);
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Defaults the result to canceled. Only finishWithPaths with a non-null array replaces it.
		setResult(RESULT_CANCELED);

		try {
			setContentView(R.layout.fbrowse_listview_main);

			ListView listView = (ListView) CommonUtils.findActivityView(this, R.id.selaccount_listview);

			// Clears the adapter statics before the new controller is created, so state left by an
			// earlier instance is not reused.
			FileBrowserAdapter.releaseStatics();
			browser = new CloudBrowserController(this, listView);
			// The menu handler shares this controller and the same login listener.
			menuHandler = new MenuHandler(browser, loginListener);

			browser.addBrowsers();
			setupLoggingButton();

			AdArgs args = new AdArgs();
			args.allowNativeAd = false;
			Ads.append(this, R.id.fbrowse_layout_main, args);

			// -2 means no preset root
			int rootId = FileBrowserAdapter.getSettings().openCloudOnStart;
			// Any value other than -2 opens that storage id directly instead of the controller's
			// default view.
			if (rootId != -2)
				browser.switchToCloud(rootId);
		} catch (Exception e) {
			// If any setup step fails, the error screen opens and this screen closes with the
			// canceled result.
			ErrorActivity.startWithException(this, e);
			finish();
		}
	}

	/**
	 * Handed to ActivityResultParser. A path it reports is applied as a filter on the current list
	 * adapter.
	 */
	private ResultCallback<String> selectionListener = new ResultCallback<String>() {
		@Override
		public void onResult(String path) {
			applyFilter(path);
		}
	};

	private LoginListener loginListener = new LoginListener() {
		@Override
		public int onLoginResult(Object obj) {
			// The object is read as an Integer. A value of 1 finishes with the controller's
			// selected paths, and any other value finishes with null, which keeps the canceled
			// result.
			if ((Integer) obj == 1) {
				finishWithPaths(browser.getSelectedPaths());
			} else {
				finishWithPaths(null);
			}

			return 0;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loginListener = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// returning from the accounts screen: apply the first stored account
		if (requestCode == 1) {
			// Runs only when the current browser is a cloud browser. firstOrNull yields null when
			// no account is stored, and then nothing changes.
			FileBrowserAdapter adapter = browser.getCurrentBrowser();
			if (adapter instanceof CloudBrowserAdapter) {
				CloudBrowserAdapter cba = (CloudBrowserAdapter) adapter;
				CloudStorage srv = cba.getStorage();
				CloudAccount acc = (CloudAccount) CommonUtils.firstOrNull(srv.getPreference().readAccounts());
				if (acc != null) {
					srv.setAccount(acc);
					cba.showMessage(acc);
				}
			}
		}

		// The parser runs for every request code, including 1. A non-null array ends the screen
		// with those paths.
		String[] result = new ActivityResultParser().parse(requestCode, resultCode, data, selectionListener);
		if (result != null) {
			finishWithPaths(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stop;

		// Back is always consumed, so the default handling never finishes the activity without
		// going through handleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			stop = true;
		} else {
			stop = super.onKeyDown(keyCode, event);
		}

		return stop;
	}

	private void handleBack() {
		FileBrowserAdapter adapter = browser.getCurrentBrowser();
		// Closes when there is no current browser, when the storage list itself is shown, or when
		// a start storage is configured. In that last mode Back never goes up folders.
		if (adapter == null || adapter instanceof CloudListBrowser || FileBrowserAdapter.getSettings().openCloudOnStart != -2) {
			closeBrowser();
		} else if (!browser.getCurrentBrowser().canNavigateUp()) {
			// At the top of a storage, back returns to the storage list. It closes only if that
			// switch fails; otherwise back goes up one folder.
			if (!browser.switchToCloud(CloudBrowserController.ROOT_ID))
				closeBrowser();
		} else {
			browser.getCurrentBrowser().navigateUp();
		}
	}

	private void closeBrowser() {
		// The controller's updateAll runs before every finish, both here and in finishWithPaths.
		browser.updateAll();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FileBrowserAdapter adapter = browser.getCurrentBrowser();
		// Refreshes the list each time the screen resumes, for example after returning from
		// another activity.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The static view mode is recomputed on each configuration change, such as a rotation.
		FileBrowserAdapter.viewMode = LayoutResolver.resolveMode();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The handler adds its items before the base class builds the rest of the menu.
		menuHandler.createOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menuHandler.prepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean stop;

		if (item.getItemId() == android.R.id.home) {
			handleBack();
			stop = true;
		} else {
			// The handler acts on every item other than home. The base class result is still
			// returned.
			menuHandler.handleItemSelected(item);
			stop = super.onOptionsItemSelected(item);
		}

		return stop;
	}

	private void setupLoggingButton() {
		View vb = CommonUtils.findActivityView(this, R.id.fbrowse_logging_button);
		vb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button sits on the signed-out panel, which only a cloud storage shows.
				CloudBrowserAdapter adapter = (CloudBrowserAdapter) browser.getCurrentBrowser();
				adapter.signIn();
			}
		});
	}

	private void finishWithPaths(String[] arrPaths) {
		// When arrPaths is null the intent stays null, so setResult is skipped and the canceled
		// result from onCreate stands.
		Intent intent = null;

		if (arrPaths != null) {
			Track.me("FileBrowser", "Selected objects:");
			for (String path : arrPaths) {
				FileBrowserLog.log("%s", path);
			}

			intent = new Intent();
			Bundle b = new Bundle();
			// The caller reads the chosen paths from the result intent under this key.
			b.putStringArray("com.jalnetor.filebrowser.extra.SELECTED_PATHS", arrPaths);
			intent.putExtras(b);
		}

		if (intent != null)
			setResult(RESULT_OK, intent);

		browser.updateAll();
		finish();
	}

	private void applyFilter(String filter) {
		ListAdapter adapter = browser.getListAdapter();
		// Adapters that are not filterable ignore the filter.
		if (adapter != null && adapter instanceof FilterableAdapter) {
			((FilterableAdapter) adapter).setFilter(filter);
		}
	}
}
