/*
 * Change listener for an item bound in place to a lone account's preferences; it shows, stores and
 * saves each new value.
 */
package com.elmelia.prefs.accountlist;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.elmelia.preferences.PreferenceItem;

class AccountPreferenceChangeListener implements OnPreferenceChangeListener {
	final AbstractAccountListScreen outer;

	private final PreferenceItem item;
	private final PreferenceBinding binding;
	/**
	 * Holds the account's preferences object, not its identity, as passed by
	 * fillAccountPreference.
	 */
	private final Object account;

	AccountPreferenceChangeListener(AbstractAccountListScreen outer, PreferenceItem item, PreferenceBinding binding, Object account) {
		this.outer = outer;
		this.item = item;
		this.binding = binding;
		this.account = account;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		item.setValue(newValue);
		item.setSummary(binding.formatter.format(newValue));
		binding.accountWriter.setValue(account, newValue);
		outer.saveAccount(account);
		outer.listAdapter.refreshAdapter();
		// Under the Android listener contract, returning false tells the caller not to store the
		// value itself; the item was already updated above.
		return false;
	}
}
