/*
 * Asked for a new value given a hint and the current value; callers act on what reaches fn.
 */
package com.elmelia.prefs.accountlist;

import com.elmelia.ItemCallback;

public interface AccountLoader<AccountIdentity> {
    void load(String hint, AccountIdentity account, Object value, ItemCallback fn);
}
