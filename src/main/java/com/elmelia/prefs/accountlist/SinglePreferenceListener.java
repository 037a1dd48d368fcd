/*
 * Change listener for an item that fillPreference bound to a global preference.
 */
package com.elmelia.prefs.accountlist;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.elmelia.preferences.PreferenceItem;

class SinglePreferenceListener implements OnPreferenceChangeListener {
	final AbstractAccountListScreen outer;

	private final PreferenceItem item;
	private final PreferenceBinding binding;
	/**
	 * The screen's preferences object as it was when fillPreference ran; writes and saves both go
	 * to this same object.
	 */
	private final Object preferences;

	SinglePreferenceListener(AbstractAccountListScreen outer, PreferenceItem item, PreferenceBinding binding, Object preferences) {
		this.outer = outer;
		this.item = item;
		this.binding = binding;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		item.setValue(newValue);
		item.setSummary(binding.formatter.format(newValue));
		binding.preferenceWriter.setValue(preferences, newValue);
		outer.savePreferences(preferences);
		outer.listAdapter.refreshAdapter();
		// As with the other change listeners, returning false under the Android contract keeps the
		// framework from storing the value; the item was already set above.
		return false;
	}
}
