/*
 * Receives a loader's result for one account row, updates the row, writes the value into the
 * account's preferences object and saves it.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.ItemCallback;
import com.elmelia.preferences.PreferenceItem;

class AccountSaveCallback implements ItemCallback {
	final AccountAction outer;

	private final PreferenceItem item;
	private final ValueFormatter formatter;
	private final AccountWriter setter;
	private final Object accountPreferences;

	AccountSaveCallback(AccountAction outer, PreferenceItem item, ValueFormatter formatter, AccountWriter setter, Object accountPreferences) {
		this.outer = outer;
		this.item = item;
		this.formatter = formatter;
		this.setter = setter;
		this.accountPreferences = accountPreferences;
	}

	@Override
	public void accept(Object newValue) {
		item.setValue(newValue);
		item.setSummary(formatter.format(newValue));
		setter.setValue(accountPreferences, newValue);
		// outer.outer is the screen that created the AccountAction holding this callback.
		outer.outer.saveAccount(accountPreferences);
		outer.outer.listAdapter.refreshAdapter();
	}
}
