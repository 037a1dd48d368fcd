/*
 * An EntryList whose subclasses handle each path and may throw any exception.
 */
package com.jalnetor.cloudsync.scenarios;

public abstract class ThrowingCallback extends EntryList {

	public abstract void handle(String path) throws Exception;
}
