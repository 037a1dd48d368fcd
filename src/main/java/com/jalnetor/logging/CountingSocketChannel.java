/*
 * A SocketChannel around an existing channel that forwards connect, option, shutdown, close and
 * blocking calls to it and counts the bytes its reads and writes move. Each result is added to
 * this object's own totals and to DataUsageCounter under the given name. Channel traffic and
 * stream traffic of a CountingSocket therefore land in the same per-name counters. Methods that
 * return a channel for chaining return this wrapper, not the inner channel.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.diagnostic.Track;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketOption;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Set;

public class CountingSocketChannel extends SocketChannel {

	private final String name;
	/**
	 * All I/O is delegated to this channel; the wrapper has no socket of its own.
	 */
	private final SocketChannel channel;
	private int readCount;
	private int writeCount;

	protected CountingSocketChannel(String name, SocketChannel inner) {
		// Registers with the default selector provider, not the inner channel's provider.
		super(SelectorProvider.provider());
		Track.me("DataUsageDebug", "[CountingSocketChannel] name = %s, inner = %s", name, inner);
		this.channel = inner;
		this.name = name;
	}

	@Override
	public boolean connect(SocketAddress remoteAddr) throws IOException {
		return channel.connect(remoteAddr);
	}

	@Override
	public boolean finishConnect() throws IOException {
		return channel.finishConnect();
	}

	@Override
	public boolean isConnected() {
		return channel.isConnected();
	}

	@Override
	public boolean isConnectionPending() {
		return channel.isConnectionPending();
	}

	@Override
	public int read(ByteBuffer buffer) throws IOException {
		int result = channel.read(buffer);
		// -1 at end of stream is no bytes.
		recordRead(Math.max(result, 0));
		return result;
	}

	@Override
	public long read(ByteBuffer[] targets, int offset, int length) throws IOException {
		long result = channel.read(targets, offset, length);
		// The long total across all target buffers is narrowed to int for the counters.
		recordRead((int) Math.max(result, 0));
		return result;
	}

	@Override
	public Socket socket() {
		// Traffic through the returned socket's streams is not counted here.
		return channel.socket();
	}

	// The members that SocketChannel gained with NetworkChannel forward to the inner channel too.
	@Override
	public SocketChannel bind(SocketAddress local) throws IOException {
		channel.bind(local);
		// Returns this wrapper instead of the inner channel, so chained calls still pass through
		// the counters.
		return this;
	}

	@Override
	public <T> SocketChannel setOption(SocketOption<T> name, T value) throws IOException {
		channel.setOption(name, value);
		return this;
	}

	@Override
	public <T> T getOption(SocketOption<T> name) throws IOException {
		return channel.getOption(name);
	}

	@Override
	public Set<SocketOption<?>> supportedOptions() {
		return channel.supportedOptions();
	}

	@Override
	public SocketChannel shutdownInput() throws IOException {
		channel.shutdownInput();
		return this;
	}

	@Override
	public SocketChannel shutdownOutput() throws IOException {
		channel.shutdownOutput();
		return this;
	}

	@Override
	public SocketAddress getRemoteAddress() throws IOException {
		return channel.getRemoteAddress();
	}

	@Override
	public SocketAddress getLocalAddress() throws IOException {
		return channel.getLocalAddress();
	}

	@Override
	public int write(ByteBuffer buffer) throws IOException {
		int result = channel.write(buffer);
		// A non-blocking write can return 0, which is recorded as 0; unlike a read, a write never
		// returns -1, so no clamp is needed.
		recordWrite(result);
		return result;
	}

	@Override
	public long write(ByteBuffer[] sources, int offset, int length) throws IOException {
		long result = channel.write(sources, offset, length);
		recordWrite((int) result);
		return result;
	}

	/**
	 * Closing and blocking mode are forwarded to the inner channel.
	 */
	@Override
	protected void implCloseSelectableChannel() throws IOException {
		// The superclass's close calls this once and marks the wrapper closed; the inner channel
		// is closed with it.
		channel.close();
	}

	@Override
	protected void implConfigureBlocking(boolean flag) throws IOException {
		// The superclass's configureBlocking calls this and then records the new mode for the
		// wrapper; the inner channel is switched to the same mode.
		channel.configureBlocking(flag);
	}

	private void recordWrite(int count) {
		writeCount += count;
		DataUsageCounter.addWrite(name, count);
	}

	private void recordRead(int count) {
		readCount += count;
		DataUsageCounter.addRead(name, count);
	}
}
