/*
 * Click handler for a per-account loader row in a sub-list: it asks the loader for a new value and
 * routes the answer to AccountSaveCallback.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.preferences.PreferenceClickListener;
import com.elmelia.preferences.PreferenceItem;

class AccountAction implements PreferenceClickListener {
	final AbstractAccountListScreen outer;

	private final AccountLoader loader;
	private final PreferenceItem item;
	private final Object account;
	private final ValueFormatter formatter;
	private final AccountWriter setter;
	private final Object accountPreferences;

	AccountAction(AbstractAccountListScreen outer, AccountLoader loader, PreferenceItem item, Object account, ValueFormatter formatter, AccountWriter setter, Object accountPreferences) {
		this.outer = outer;
		this.loader = loader;
		this.item = item;
		this.account = account;
		this.formatter = formatter;
		this.setter = setter;
		this.accountPreferences = accountPreferences;
	}

	@Override
	public void onClick(PreferenceItem item) {
		// this.item is the parent preference, whose title serves as the hint; the item argument is
		// the clicked row, whose current value is offered and which receives the result.
		loader.load(this.item.getTitle(), account, item.getValue(), new AccountSaveCallback(this, item, formatter, setter, accountPreferences));
	}
}
