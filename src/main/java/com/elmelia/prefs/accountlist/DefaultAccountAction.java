/*
 * Click handler for the default row at the top of a loader sub-list; it edits the global
 * preferences rather than any account's.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.preferences.PreferenceClickListener;
import com.elmelia.preferences.PreferenceItem;

class DefaultAccountAction implements PreferenceClickListener {
	final AbstractAccountListScreen outer;

	private final AccountLoader firstLoader;
	private final AccountLoader secondLoader;
	private final PreferenceItem item;
	private final ValueFormatter formatter;
	private final PreferenceWriter setter;

	DefaultAccountAction(AbstractAccountListScreen outer, AccountLoader firstLoader, AccountLoader secondLoader, PreferenceItem item, ValueFormatter formatter, PreferenceWriter setter) {
		this.outer = outer;
		this.firstLoader = firstLoader;
		this.secondLoader = secondLoader;
		this.item = item;
		this.formatter = formatter;
		this.setter = setter;
	}

	@Override
	public void onClick(PreferenceItem item) {
		// The default loader is preferred, and the per-account loader is used when no default
		// loader is bound.
		AccountLoader loader = firstLoader != null ? firstLoader : secondLoader;
		// The account is null because the default belongs to no single account; the result goes to
		// DefaultSaveCallback.
		loader.load(this.item.getTitle(), null, item.getValue(), new DefaultSaveCallback(this, item, formatter, setter));
	}
}
