/*
 * Change listener for one checkbox row in the list built by fillAccounts, writing into that
 * account's preferences object.
 */
package com.elmelia.prefs.accountlist;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.elmelia.preferences.PreferenceItem;

class AccountPreferenceListener implements OnPreferenceChangeListener {
	final AbstractAccountListScreen outer;

	private final PreferenceItem item;
	private final ValueFormatter formatter;
	private final AccountWriter setter;
	/**
	 * Receives the cached preferences object for the row's account, which saveAccount then
	 * persists.
	 */
	private final Object account;

	AccountPreferenceListener(AbstractAccountListScreen outer, PreferenceItem item, ValueFormatter formatter, AccountWriter setter, Object account) {
		this.outer = outer;
		this.item = item;
		this.formatter = formatter;
		this.setter = setter;
		this.account = account;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		item.setValue(newValue);
		item.setSummary(formatter.format(newValue));
		setter.setValue(account, newValue);
		// The save comes after the write so the saved object already holds the new value; the
		// refresh that follows redraws the row with its new summary.
		outer.saveAccount(account);
		outer.listAdapter.refreshAdapter();
		return false;
	}
}
