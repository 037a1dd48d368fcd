/*
 * Receives a loader's result for a lone-account item, updates the item's value and summary, writes
 * into the account's preferences object and saves it.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.ItemCallback;
import com.elmelia.preferences.PreferenceItem;

class SingleAccountSaveCallback implements ItemCallback {
	final SingleAccountAction outer;

	private final PreferenceItem item;
	private final PreferenceBinding binding;
	/**
	 * Holds the preferences object passed on from SingleAccountAction, not the account identity.
	 */
	private final Object account;

	SingleAccountSaveCallback(SingleAccountAction outer, PreferenceItem item, PreferenceBinding binding, Object account) {
		this.outer = outer;
		this.item = item;
		this.binding = binding;
		this.account = account;
	}

	@Override
	public void accept(Object newValue) {
		item.setValue(newValue);
		item.setSummary(binding.formatter.format(newValue));
		binding.accountWriter.setValue(account, newValue);
		outer.outer.saveAccount(account);
		outer.outer.listAdapter.refreshAdapter();
	}
}
