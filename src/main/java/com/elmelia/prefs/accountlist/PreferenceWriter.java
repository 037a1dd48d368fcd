/*
 * Stores a bound value into the global preferences object; callers then call savePreferences.
 */
package com.elmelia.prefs.accountlist;

public interface PreferenceWriter<Preferences> {
    void setValue(Preferences preferences, Object value);
}
