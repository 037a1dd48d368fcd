package com.jalnetor.commons.io;

import com.jalnetor.commons.exceptions.PausedException;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Copies a channel to another in 16 KB blocks.
 */
public class ChannelCopier {
	private static final int BLOCK = 16 * 1024;

	public static void copy(ReadableByteChannel in, WritableByteChannel out) throws IOException {
		copy(in, out, null, null);
	}

	/**
	 * Reports the bytes copied so far after each block, and stops with PausedException when the
	 * flag is raised before the next one.
	 */
	public static void copy(ReadableByteChannel in, WritableByteChannel out, OnCopyProgress onProgress, BreakFlag flag) throws IOException, PausedException {
		// A direct buffer lets channel reads and writes skip an extra copy.
		ByteBuffer buffer = ByteBuffer.allocateDirect(BLOCK);
		int total = 0;
		while (true) {
			// Checked before each read, so a stop lands between blocks and what was written stays.
			if (flag != null && flag.isBreak()) {
				throw new PausedException();
			}
			// n may be 0 for a channel with nothing ready; the loop then reads again and reports
			// the same total.
			int n = in.read(buffer);
			if (n == -1) {
				break;
			}
			buffer.flip();
			// A channel may take only part of the buffer per write.
			while (buffer.hasRemaining()) {
				out.write(buffer);
			}
			buffer.clear();
			total += n;
			if (onProgress != null) {
				onProgress.onProgress(total);
			}
		}
	}
}
