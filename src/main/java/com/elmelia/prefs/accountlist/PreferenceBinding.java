/*
 * Bundles the callbacks for one preference: the global and per-account readers and writers, two
 * loaders, a formatter and a filter. A null preferenceReader means no default row, a null
 * accountLoader means in-place editing, and a null accountFilter keeps all accounts.
 */
package com.elmelia.prefs.accountlist;

public class PreferenceBinding<Preferences, AccountPreferences, AccountIdentity> {
    public PreferenceReader<Preferences> preferenceReader;
    public PreferenceWriter<Preferences> preferenceWriter;
    public AccountReader<AccountPreferences> accountReader;
    public AccountWriter<AccountPreferences> accountWriter;
    public AccountLoader<AccountIdentity> accountLoader;
    public AccountLoader<AccountIdentity> defaultAccountLoader;
    public ValueFormatter formatter;
    public AccountFilter<AccountIdentity> accountFilter;
}
