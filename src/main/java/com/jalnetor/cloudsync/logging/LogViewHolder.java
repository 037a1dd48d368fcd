/*
 * Row tag pairing the LogEntry shown with its TextView holder.
 */
package com.jalnetor.cloudsync.logging;

public class LogViewHolder {
    public LogEntry entry;
    public TextHolder textHolder = new TextHolder();
}
