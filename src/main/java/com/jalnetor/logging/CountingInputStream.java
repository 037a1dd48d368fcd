/*
 * Wraps an input stream and reports every byte read to DataUsageCounter under the given name, and
 * also keeps its own running total. Each read goes straight to the inner stream, and its result is
 * returned unchanged.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.diagnostic.Track;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {

	private final String name;
	private int byteCount;

	public CountingInputStream(String name, InputStream inner) {
		super(inner);
		Track.me("DataUsageDebug", "[CountingInputStream] name = %s, inner = %s", name, inner);
		this.name = name;
	}

	@Override
	public int read() throws IOException {
		int result = in.read();
		// -1 is the end of the stream, not a byte.
		if (result != -1)
			recordBytes(1);
		return result;
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		int result = in.read(buffer);
		// At end of stream the inner read returns -1, which is no bytes.
		recordBytes(Math.max(result, 0));
		return result;
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int result = in.read(buffer, byteOffset, byteCount);
		recordBytes(Math.max(result, 0));
		return result;
	}

	/**
	 * A read of zero bytes is recorded too; DataUsageCounter then adds 0 and still notifies its
	 * listener.
	 */
	protected void recordBytes(int count) {
		byteCount += count;
		DataUsageCounter.addRead(name, count);
	}
}
