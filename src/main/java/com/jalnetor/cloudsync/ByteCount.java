/*
 * Holds a byte count and an optional total, which may be null.
 */
package com.jalnetor.cloudsync;

public class ByteCount {
	public long bytes;
	public Long totalBytes;
}
