/*
 * Stores a bound value into a per-account preferences object; callers save afterwards.
 */
package com.elmelia.prefs.accountlist;

public interface AccountWriter<AccountPreferences> {
    void setValue(AccountPreferences preferences, Object value);
}
