/*
 * An action like Runnable whose run may throw any checked exception.
 */
package com.jalnetor.cloudsync.dropboxtest;

public interface ThrowingAction {
	void run() throws Exception;
}
