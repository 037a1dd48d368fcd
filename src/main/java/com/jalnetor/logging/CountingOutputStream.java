/*
 * Wraps an output stream and reports each byte written to DataUsageCounter under the given name.
 * Bytes are counted before the write goes to the inner stream, so they stay counted even if that
 * write throws.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.diagnostic.Track;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

	private final String name;
	private int byteCount;

	public CountingOutputStream(String name, OutputStream inner) {
		super(inner);
		Track.me("DataUsageDebug", "[CountingOutputStream] name = %s, inner = %s", name, inner);
		this.name = name;
	}

	@Override
	public void write(int oneByte) throws IOException {
		recordBytes(1);
		out.write(oneByte);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		recordBytes(lengthOf(buffer));
		out.write(buffer);
	}

	private int lengthOf(byte[] buffer) {
		// A null buffer counts as 0 bytes; the null is still passed on to out.write.
		return buffer == null ? 0 : buffer.length;
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		recordBytes(count);
		out.write(buffer, offset, count);
	}

	protected void recordBytes(int count) {
		byteCount += count;
		DataUsageCounter.addWrite(name, count);
	}
}
