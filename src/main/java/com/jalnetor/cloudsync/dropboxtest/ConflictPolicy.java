package com.jalnetor.cloudsync.dropboxtest;

/**
 * What to do when a target already exists: fail or overwrite.
 */
public enum ConflictPolicy {
	Fail, Overwrite
}
