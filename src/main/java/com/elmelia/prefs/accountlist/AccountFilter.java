/*
 * Predicate that decides which accounts fillAccountPreference keeps; eq returns true to keep an
 * account.
 */
package com.elmelia.prefs.accountlist;

public interface AccountFilter<AccountIdentity> {
    boolean eq(AccountIdentity o);
}
