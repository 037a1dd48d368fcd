/*
 * Click handler that opens an account sub-list when an item has any number of choices other than
 * exactly one.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.preferences.PreferenceClickListener;
import com.elmelia.preferences.PreferenceItem;

import java.util.List;

class MultiAccountAction implements PreferenceClickListener {
	final AbstractAccountListScreen outer;

	private final boolean singleLoad;
	private final PreferenceBinding binding;
	private final List accounts;

	MultiAccountAction(AbstractAccountListScreen outer, boolean singleLoad, PreferenceBinding binding, List accounts) {
		this.outer = outer;
		this.singleLoad = singleLoad;
		this.binding = binding;
		this.accounts = accounts;
	}

	@Override
	public void onClick(PreferenceItem item) {
		// singleLoad is true when no loader is bound. It then builds checkboxes over getAccounts,
		// which does not use the stored filtered list; otherwise it builds loader rows over that
		// filtered list, with an optional default row.
		if (singleLoad) {
			outer.fillAccounts(item, binding.accountReader, binding.accountWriter, binding.formatter);
		} else {
			outer.fillAccountsWithDefault(accounts, item, binding.accountReader, binding.accountWriter, binding.formatter, binding.accountLoader, binding.defaultAccountLoader, binding.preferenceReader, binding.preferenceWriter);
		}

	}
}
