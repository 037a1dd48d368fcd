/*
 * Formats a message with String.format and hands it to Track.it with the tags given at
 * construction.
 */
package com.jalnetor.cloudsync.logging;

import com.jalnetor.commons.diagnostic.Track;

public class Logger2 {
    private String[] tags;

    public Logger2(String... tags) {
        this.tags = tags;
    }

    public void log(String str, Object... args) {
        Track.it(String.format(str, args), tags);
    }
}
