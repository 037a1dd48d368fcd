/*
 * Path-based operations a sync test performs on a remote store; get and put return the provider's
 * item type TItem.
 */
package com.jalnetor.cloudsync.scenarios;

public interface TestStorage<TItem> {

	void clear();

	String getRootId();

	void delete(String path) throws Exception;

	void rename(String path, String newName) throws Exception;

	TItem get(String path) throws Exception;

	void move(String sourcePath, String destPath) throws Exception;

	TItem put(String path, String content) throws Exception;
}
