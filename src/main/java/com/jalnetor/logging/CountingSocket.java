/*
 * Stands in for an existing socket, forwarding every overridden call to it, so connection state,
 * options and addresses all come from the inner socket. The exceptions are the input stream,
 * output stream and channel. Each is wrapped once, on first request, in a counting wrapper that
 * reports bytes under this socket's name to DataUsageCounter, and later calls return that same
 * wrapper. The Socket this class extends is never bound or connected here. getSocket returns the
 * inner socket, whose own traffic is not counted.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.diagnostic.Track;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

/**
 * Delegates to the wrapped socket; its streams and channel are wrapped so that transferred bytes are counted.
 */
public class CountingSocket extends Socket {

	/**
	 * The socket that does the real work; every override forwards to it.
	 */
	private final Socket socket;
	/**
	 * The key under which each wrapper adds its bytes in DataUsageCounter.
	 */
	private final String name;
	private CountingInputStream inputStream;
	private OutputStream outputStream;
	private SocketChannel channel;
	/**
	 * Guards the first creation of the three wrappers, so threads that ask at the same moment get
	 * one shared wrapper of each kind.
	 */
	private Object lock = new Object();

	/**
	 * The no-argument Socket constructor runs implicitly, so this object has no connection of its
	 * own.
	 */
	public CountingSocket(String name, Socket socket) {
		Track.me("DataUsageDebug", "[CountingSocket] name = %s, inner = %s", name, socket);
		this.name = name;
		this.socket = socket;
	}

	@Override
	public void bind(SocketAddress localAddr) throws IOException {
		socket.bind(localAddr);
	}

	/**
	 * Closes only the inner socket. The wrappers are not closed one by one; their inner streams
	 * come from that socket.
	 */
	@Override
	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
		socket.connect(remoteAddr, timeout);
	}

	@Override
	public void connect(SocketAddress remoteAddr) throws IOException {
		socket.connect(remoteAddr);
	}

	@Override
	public SocketChannel getChannel() {
		// The first check skips the lock once the wrapper exists. The second check, made under the
		// lock, stops two threads that both saw null from building two wrappers.
		if (channel == null) {
			synchronized (lock) {
				if (channel == null) {
					// Wrapped in CountingSocketChannel, so reads and writes through the channel
					// are counted like stream traffic.
					channel = new CountingSocketChannel(name, socket.getChannel());
				}
			}
		}
		return channel;
	}

	@Override
	public InetAddress getInetAddress() {
		return socket.getInetAddress();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if (inputStream == null) {
			synchronized (lock) {
				if (inputStream == null) {
					// Uses the same two-step check; the wrapper reads from the inner socket's
					// input stream.
					inputStream = new CountingInputStream(name, socket.getInputStream());
				}
			}
		}
		return inputStream;
	}

	@Override
	public boolean getKeepAlive() throws SocketException {
		return socket.getKeepAlive();
	}

	@Override
	public InetAddress getLocalAddress() {
		return socket.getLocalAddress();
	}

	@Override
	public int getLocalPort() {
		return socket.getLocalPort();
	}

	@Override
	public SocketAddress getLocalSocketAddress() {
		return socket.getLocalSocketAddress();
	}

	@Override
	public boolean getOOBInline() throws SocketException {
		return socket.getOOBInline();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if (outputStream == null) {
			synchronized (lock) {
				if (outputStream == null) {
					// Uses the same two-step check for the output side, so every write path
					// through this socket reaches the counters.
					outputStream = new CountingOutputStream(name, socket.getOutputStream());
				}
			}
		}
		return outputStream;
	}

	@Override
	public int getPort() {
		return socket.getPort();
	}

	@Override
	public int getReceiveBufferSize() throws SocketException {
		return socket.getReceiveBufferSize();
	}

	@Override
	public SocketAddress getRemoteSocketAddress() {
		return socket.getRemoteSocketAddress();
	}

	@Override
	public boolean getReuseAddress() throws SocketException {
		return socket.getReuseAddress();
	}

	@Override
	public int getSendBufferSize() throws SocketException {
		return socket.getSendBufferSize();
	}

	@Override
	public int getSoLinger() throws SocketException {
		return socket.getSoLinger();
	}

	@Override
	public int getSoTimeout() throws SocketException {
		return socket.getSoTimeout();
	}

	@Override
	public boolean getTcpNoDelay() throws SocketException {
		return socket.getTcpNoDelay();
	}

	@Override
	public int getTrafficClass() throws SocketException {
		return socket.getTrafficClass();
	}

	@Override
	public boolean isBound() {
		return socket.isBound();
	}

	@Override
	public boolean isClosed() {
		return socket.isClosed();
	}

	@Override
	public boolean isConnected() {
		return socket.isConnected();
	}

	@Override
	public boolean isInputShutdown() {
		return socket.isInputShutdown();
	}

	@Override
	public boolean isOutputShutdown() {
		return socket.isOutputShutdown();
	}

	@Override
	public void sendUrgentData(int value) throws IOException {
		// The urgent byte goes straight to the inner socket and is not counted.
		socket.sendUrgentData(value);
	}

	@Override
	public void setKeepAlive(boolean keepAlive) throws SocketException {
		socket.setKeepAlive(keepAlive);
	}

	@Override
	public void setOOBInline(boolean oobinline) throws SocketException {
		socket.setOOBInline(oobinline);
	}

	@Override
	public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
		socket.setPerformancePreferences(connectionTime, latency, bandwidth);
	}

	@Override
	public void setReceiveBufferSize(int size) throws SocketException {
		socket.setReceiveBufferSize(size);
	}

	@Override
	public void setReuseAddress(boolean reuse) throws SocketException {
		socket.setReuseAddress(reuse);
	}

	@Override
	public void setSendBufferSize(int size) throws SocketException {
		socket.setSendBufferSize(size);
	}

	@Override
	public void setSoLinger(boolean on, int timeout) throws SocketException {
		socket.setSoLinger(on, timeout);
	}

	@Override
	public void setSoTimeout(int timeout) throws SocketException {
		socket.setSoTimeout(timeout);
	}

	@Override
	public void setTcpNoDelay(boolean on) throws SocketException {
		socket.setTcpNoDelay(on);
	}

	@Override
	public void setTrafficClass(int value) throws SocketException {
		socket.setTrafficClass(value);
	}

	@Override
	public void shutdownInput() throws IOException {
		socket.shutdownInput();
	}

	@Override
	public void shutdownOutput() throws IOException {
		socket.shutdownOutput();
	}

	/**
	 * Traffic sent through the returned socket or its streams bypasses the counters.
	 */
	public Socket getSocket() {
		return socket;
	}
}
