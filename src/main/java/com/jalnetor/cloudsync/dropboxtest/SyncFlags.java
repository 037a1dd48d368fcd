/*
 * Four integer flag constants valued 1 to 4, not separate bits.
 */
package com.jalnetor.cloudsync.dropboxtest;

public interface SyncFlags {
	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_THREE = 3;
	public static final int FLAG_FOUR = 4;
}
