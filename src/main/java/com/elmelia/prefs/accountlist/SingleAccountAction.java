/*
 * Click handler for an item bound through a loader to a lone account.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.preferences.PreferenceClickListener;
import com.elmelia.preferences.PreferenceItem;

class SingleAccountAction implements PreferenceClickListener {
	final AbstractAccountListScreen outer;

	private final PreferenceBinding binding;
	private final Object account;
	private final Object value;
	private final Object preferences;

	SingleAccountAction(AbstractAccountListScreen outer, PreferenceBinding binding, Object account, Object value, Object preferences) {
		this.outer = outer;
		this.binding = binding;
		this.account = account;
		this.value = value;
		this.preferences = preferences;
	}

	@Override
	public void onClick(PreferenceItem item) {
		// The value offered is the one captured when the item was filled; the result goes to
		// SingleAccountSaveCallback together with the account's preferences object.
		binding.accountLoader.load(item.getTitle(), this.account, value, new SingleAccountSaveCallback(this, item, binding, preferences));
	}
}
