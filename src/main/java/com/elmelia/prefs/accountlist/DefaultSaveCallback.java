/*
 * Receives the loader's result for the default row, updates the row, writes the value into the
 * screen's global preferences and saves them.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.ItemCallback;
import com.elmelia.preferences.PreferenceItem;

class DefaultSaveCallback implements ItemCallback {
	final DefaultAccountAction outer;

	private final PreferenceItem item;
	private final ValueFormatter formatter;
	private final PreferenceWriter setter;

	DefaultSaveCallback(DefaultAccountAction outer, PreferenceItem item, ValueFormatter formatter, PreferenceWriter setter) {
		this.outer = outer;
		this.item = item;
		this.formatter = formatter;
		this.setter = setter;
	}

	@Override
	public void accept(Object newValue) {
		item.setValue(newValue);
		item.setSummary(formatter.format(newValue));
		// Reads the screen's preferences field when the callback runs, not a value captured when
		// the row was built.
		setter.setValue(outer.outer.preferences, newValue);
		outer.outer.savePreferences(outer.outer.preferences);
		outer.outer.listAdapter.refreshAdapter();
	}
}
