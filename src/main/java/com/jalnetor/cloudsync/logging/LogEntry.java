/*
 * Plain holder for one log line's tag and message text.
 */
package com.jalnetor.cloudsync.logging;

public class LogEntry {
    public String message;
    public String tag;
}
