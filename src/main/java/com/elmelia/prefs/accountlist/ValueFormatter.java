/*
 * Turns a bound value into the summary text shown under its item.
 */
package com.elmelia.prefs.accountlist;

public interface ValueFormatter {
    String format(Object value);
}
