/*
 * Base for a settings screen that shows preferences spanning several accounts in one ListView. A
 * subclass supplies the global preferences object, the account list, labels, icons, per-account
 * preference objects and the save and reload steps. fillPreference binds a global value to one
 * item, while fillAccountPreference either binds a lone account's value directly or makes the item
 * open a sub-list built by fillAccounts or fillAccountsWithDefault. Listener and callback objects
 * keep a reference to this screen, and after each change they save through it and refresh its list
 * controller. onCreate must run before any fill method, since it sets the activity, the
 * preferences object and the list attachment.
 */
package com.elmelia.prefs.accountlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.jalnetor.activity.ActivityButton;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.ActivityEventHub;
import com.elmelia.eventing.EventBus2;
import com.elmelia.preferences.PreferenceItem;
import com.elmelia.preferences.PreferenceItemList;
import com.elmelia.preferences.PreferenceListController;

import java.util.List;
import java.util.Map;

public abstract class AbstractAccountListScreen<Preferences,AccountPreferences,AccountIdentity> {
	/**
	 * Calls reload() on this screen when run.
	 */
	protected Runnable refresher;
	/**
	 * Restored from the saved state in onCreate and written back by saveState; when true, every
	 * resume calls refresh().
	 */
	protected boolean shouldRestart;
	protected ListView listView;
	protected PreferenceListController listAdapter;
	private ActivityEventHub eventHub;
	private Activity activity;
	private EventBus2 eventTopic;
	protected Preferences preferences;
	/**
	 * Per-account preference objects, created on first use by getAccountPreferences and then
	 * reused, so every row and listener for one account shares the same object.
	 */
	private Map<AccountIdentity, AccountPreferences> accountPreferencesCache;

	/**
	 * Nothing built here depends on the activity; the activity-bound parts wait for onCreate.
	 */
	public AbstractAccountListScreen() {
		refresher = new RefreshRunnable(this);
		shouldRestart = false;
		listAdapter = new PreferenceListController();
		accountPreferencesCache = CommonUtils.newHashMap();
		eventTopic = CommonUtils.newEventBus();
	}

	public void onCreate(Activity activity, Bundle savedInstanceState, ListView listView) {
		this.activity = activity;
		// Must be set before subscribeEvents, which registers listeners on this hub.
		eventHub = CommonUtils.getActivitySettings(activity);
		this.listView = listView;
		
		// Only a recreated activity carries the flag; a fresh start keeps the false set in the
		// constructor.
		if (savedInstanceState != null) {
			shouldRestart = savedInstanceState.getBoolean("ShouldRestartApplication", false);
		}

		// Created before the list is attached, so any fill method called after onCreate finds
		// preferences set.
		preferences = createPreferences();
		listAdapter.attach(activity, listView);

		subscribeEvents();
	}

	/**
	 * Routes resume, activity-result and save-state events from the hub to onActivityResumed,
	 * onActivityResult and saveState through three listener objects.
	 */
	private void subscribeEvents() {
		eventHub.register(eventTopic, new ActivityStateListener(this));
		eventHub.register(eventTopic, new ActivityResultListener(this));
		eventHub.register(eventTopic, new ActivityBundleListener(this));
	}

	protected abstract Preferences createPreferences();

	/**
	 * Opens a sub-list whose first row is the item's title, followed by one checkbox per account
	 * from getAccounts, with no filter applied. Each checkbox shows the reader's value, its
	 * formatted summary, and carries the account as its tag. A skipped account's row is disabled
	 * and gets no listener; the others get an AccountPreferenceListener that writes changes into
	 * that account's cached preferences object.
	 */
	final void fillAccounts(PreferenceItem item, AccountReader<AccountPreferences> accountReader, AccountWriter<AccountPreferences> accountWriter, ValueFormatter formatter) {
		String hint = item.getTitle();
		PreferenceItemList list = new PreferenceItemList(getContext());
		list.addItem(hint);
		List<AccountIdentity> accounts = getAccounts();
		for(AccountIdentity account : accounts) {
			AccountPreferences accountPreferences = getAccountPreferences(account);
			String title = getAccountLabel(account);
			Drawable icon = getAccountIcon(account);
			Object value = accountReader.getValue(accountPreferences);
			String summary = formatter.format(value);
			PreferenceItem p = list.addCheckBox(title);
			p.setValue(value);
			p.setSummary(summary);
			p.setTag(account);
			p.setIcon(icon);
			if (isSkipped(account, item)) {
				p.disable();
			} else {
				p.setOnChangeListener(new AccountPreferenceListener(this, p, formatter, accountWriter, accountPreferences));
			}
		}
		listAdapter.openList(list.getItems());
	}

	public Context getContext() {
		return activity;
	}

	public Activity getActivity() {
		return activity;
	}

	protected abstract List<AccountIdentity> getAccounts();

	protected abstract Drawable getAccountIcon(AccountIdentity account);

	protected abstract String getAccountLabel(AccountIdentity account);

	/**
	 * Lazy per-account lookup done under the map's lock. If createAccountPreferences returns null,
	 * nothing usable is cached and the next call tries again. Keys match by the identity type's
	 * own equality.
	 */
	private AccountPreferences getAccountPreferences(AccountIdentity account) {
		synchronized (accountPreferencesCache) {
			AccountPreferences accountPreferences = accountPreferencesCache.get(account);
			if (accountPreferences == null) {
				accountPreferencesCache.put(account, accountPreferences = createAccountPreferences(account));
			}
			return accountPreferences;
		}
	}

	protected abstract AccountPreferences createAccountPreferences(AccountIdentity account);

	/**
	 * The base keeps every account editable. A true result disables the account's row in sub-lists
	 * and hides the item in the lone-account case.
	 */
	protected boolean isSkipped(AccountIdentity account, PreferenceItem item) {
		return false;
	}

	/**
	 * Like fillAccounts, but the account rows are headers that open a loader on click instead of
	 * inline checkboxes, and they cover the given accounts rather than getAccounts. When
	 * preferenceReader is non-null, a first row for the global default is added, labelled by
	 * getDefaultLabel and given the icon from getAccountIcon(null), so subclasses must accept a
	 * null identity there.
	 */
	final void fillAccountsWithDefault(List<AccountIdentity> accounts, PreferenceItem item, AccountReader<AccountPreferences> accountReader, AccountWriter<AccountPreferences> accountWriter, ValueFormatter formatter, AccountLoader<AccountIdentity> accountLoader, AccountLoader<AccountIdentity> defaultAccountLoader, PreferenceReader<Preferences> preferenceReader, PreferenceWriter<Preferences> preferenceWriter) {
		String hint = item.getTitle();
		PreferenceItemList list = new PreferenceItemList(getContext());
		list.addItem(hint);
		if (preferenceReader != null) {
			String title = getDefaultLabel();
			Object value = preferenceReader.getValue(preferences);
			String summary = formatter.format(value);
			Drawable icon = getAccountIcon(null);
			PreferenceItem p = list.addHeader(title);
			p.setValue(value);
			p.setSummary(summary);
			p.setIcon(icon);
			p.setOnClickListener(new DefaultAccountAction(this, defaultAccountLoader, accountLoader, item, formatter, preferenceWriter));
		}
		for(AccountIdentity account : accounts) {
			AccountPreferences accountPreferences = getAccountPreferences(account);
			String title = getAccountLabel(account);
			Drawable icon = getAccountIcon(account);
			Object value = accountReader.getValue(accountPreferences);
			String summary = formatter.format(value);
			PreferenceItem p = list.addHeader(title);
			p.setValue(value);
			p.setSummary(summary);
			p.setTag(account);
			p.setIcon(icon);
			if (isSkipped(account, item)) {
				p.disable();
			} else {
				// A click hands the row's current value to accountLoader, and the result comes
				// back through AccountSaveCallback into this account's preferences object.
				p.setOnClickListener(new AccountAction(this, accountLoader, item, account, formatter, accountWriter, accountPreferences));
			}
		}
		listAdapter.openList(list.getItems());
	}

	protected abstract String getDefaultLabel();

	/**
	 * Binds a global, not per-account, value: the reader fills the item, and
	 * SinglePreferenceListener writes changes back into the same preferences object and saves it.
	 */
	protected void fillPreference(PreferenceItem item, PreferenceBinding<Preferences,AccountPreferences,AccountIdentity> binding) {
		// prepare
		Preferences preferences = this.preferences;

		// display
		Object value = binding.preferenceReader.getValue(preferences);
		String summary = binding.formatter.format(value);
		item.setValue(value);
		item.setSummary(summary);

		// click
		item.setOnChangeListener(new SinglePreferenceListener(this, item, binding, preferences));
	}

	/**
	 * Chooses how an account-scoped item behaves from the number of choices, which is the filtered
	 * accounts plus one when a global default exists. Exactly one choice binds the item to that
	 * account directly; any other count, zero included, makes a click open a sub-list. Two
	 * accounts with a default give 3 and a sub-list; one account without a default gives 1 and a
	 * direct binding.
	 */
	protected void fillAccountPreference(PreferenceItem item, PreferenceBinding<Preferences,AccountPreferences,AccountIdentity> binding) {
		boolean hasDefault = binding.preferenceReader != null;
		// With no loader bound, values are changed in place on the item; with one, the loader is
		// asked for the new value.
		boolean hasUniqueSettings = binding.accountLoader == null;
		List<AccountIdentity> accounts = getAccounts();
		List<AccountIdentity> filteredAccounts = CommonUtils.newArrayList();

		// A null filter keeps every account.
		if (binding.accountFilter != null) {
			for(AccountIdentity a : accounts) {
				if (binding.accountFilter.eq(a)) filteredAccounts.add(a);
			}
		} else {
			filteredAccounts.addAll(accounts);
		}

		int size = CommonUtils.sizeOf(filteredAccounts);
		int sizeWithDefault = hasDefault ? size + 1 : size;
		// Also reached with no accounts and a default reader (0 + 1); account is then whatever
		// firstOrNull gives for an empty list.
		if (sizeWithDefault == 1) {
			AccountIdentity account = CommonUtils.firstOrNull(filteredAccounts);
			// A skipped lone account leaves nothing to edit, so the item is hidden.
			if(isSkipped(account, item)) {
				item.hide();
				return;
			}

			// prepare
			AccountPreferences accountPreferences = getAccountPreferences(account);

			// display
			Object value = binding.accountReader.getValue(accountPreferences);
			String summary = binding.formatter.format(value);
			item.setValue(value);
			item.setSummary(summary);

			// click
			if (hasUniqueSettings) {
				// The in-place path writes through AccountPreferenceChangeListener into the cached
				// preferences object.
				item.setType(3);
				item.setOnChangeListener(new AccountPreferenceChangeListener(this, item, binding, accountPreferences));
			} else {
				// The value read now is captured and offered to the loader on each click.
				item.setOnClickListener(new SingleAccountAction(this, binding, account, value, accountPreferences));
			}
		} else {
			// When clicked, hasUniqueSettings picks fillAccounts (checkboxes) over
			// fillAccountsWithDefault (loader rows).
			item.setOnClickListener(new MultiAccountAction(this, hasUniqueSettings, binding, filteredAccounts));
		}
	}

	public void showLists(List<PreferenceItem> list) {
		listAdapter.openList(list);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Runs after each resume; with shouldRestart false it does nothing.
	 */
	final void onActivityResumed() {
		if (shouldRestart) {
			refresh();
		}
	}

	protected abstract void refresh();

	/**
	 * Uses the same key that onCreate reads, so the flag survives activity recreation.
	 */
	void saveState(Bundle state) {
		state.putBoolean("ShouldRestartApplication", shouldRestart);
	}

	protected abstract void reload();

	protected abstract void saveAccount(AccountPreferences accountPreferences);

	protected abstract void savePreferences(Preferences preferences);

	/**
	 * The answer comes only from the list controller's goBack; the button is not consulted.
	 */
	public boolean canGoBack(ActivityButton button) {
		return listAdapter.goBack();
	}
}
