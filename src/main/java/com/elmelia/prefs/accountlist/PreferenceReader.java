/*
 * Reads the value that one binding shows from the screen's global preferences object.
 */
package com.elmelia.prefs.accountlist;

public interface PreferenceReader<Preferences> {
    Object getValue(Preferences preferences);
}
