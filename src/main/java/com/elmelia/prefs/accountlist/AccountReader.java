/*
 * Reads the value that one binding shows from a per-account preferences object.
 */
package com.elmelia.prefs.accountlist;

public interface AccountReader<AccountPreferences> {
    Object getValue(AccountPreferences preferences);
}
