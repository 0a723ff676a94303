/*
 * Carries bytes between this process and one peer over TCP. It either dials out and redials after
 * each failure or drop, or listens on its local port and treats the newest accepted socket as the
 * live connection. Outgoing data is framed with the head of the pipe's message type under a lock
 * shared with the heartbeat thread. Each connection's reader strips the heads and passes non-empty
 * bodies to the DataReceivedExec. The volatile started flag keeps the connect, accept and
 * heartbeat threads running, and stop ends them by clearing it and closing the sockets.
 */
package cn.com.jaldevel.dcsp2.socket;

import cn.com.jaldevel.dcsp2.exception.PipeHasBeanStartedException;
import cn.com.jaldevel.dcsp2.exception.PipeUnreadyException;
import cn.com.jaldevel.dcsp2.exception.TooLongMessageException;
import cn.com.jaldevel.dcsp2.exception.UnknownConnectionModeException;
import cn.com.jaldevel.dcsp2.exception.UnknownMessageTypeException;
import cn.com.jaldevel.dcsp2.object.ConnPipe;
import cn.com.jaldevel.dcsp2.socket.data.ConnectionStatusInfo;
import cn.com.jaldevel.dcsp2.socket.data.DataReceivedExec;
import cn.com.jaldevel.dcsp2.socket.data.DisconnectInfoAble;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 连接通道：按通道配置主动连接对方(CONN_MODE_ACTIVE)或在本地端口等待对方连接(CONN_MODE_NORMAL,
 * CONN_MODE_PASSIVE，新连接替换旧连接)。发送的数据按消息格式加头，收到的数据按头截取后交给
 * DataReceivedExec；长度为0的包是心跳，不往下传。
 */
public class ConnectionPipe extends BaseConnectionPipe {

	/**
	 * This must be set before a peer connects, since receive calls it without a null check.
	 */
	private DataReceivedExec dataReceivedExec;
	/**
	 * This is optional; when null, disconnects are not reported.
	 */
	private ConnectionStatusInfo connectionStatusInfo;

	private volatile boolean started = false;
	/**
	 * This is the live connection, read without locking by send, isConnected and the heartbeat
	 * thread; each new connection replaces it in receive.
	 */
	private volatile Socket socket;
	private ServerSocket serverSocket;
	/**
	 * The send path and the heartbeat thread write to the same stream, and this lock keeps one
	 * frame from landing in the middle of another.
	 */
	private final Object sendLock = new Object();

	public ConnectionPipe(ConnPipe cp)
			throws UnknownMessageTypeException, UnknownConnectionModeException {
		super(cp);
	}

	public void setDataReceivedExec(DataReceivedExec dataReceivedExec) {
		// The exec is given this pipe's logger before it can receive any data.
		dataReceivedExec.setLogger(logger);
		this.dataReceivedExec = dataReceivedExec;
	}

	public void setConnectionStatusInfo(ConnectionStatusInfo connectionStatusInfo) {
		this.connectionStatusInfo = connectionStatusInfo;
	}

	/**
	 * Whether the pipe has a live peer connection.
	 */
	public boolean isConnected() {
		// A local copy is taken because receive can replace the field at any moment.
		Socket s = socket;
		return s != null && !s.isClosed();
	}

	/**
	 * A listening pipe binds its local port here, so a port in use throws at once.
	 */
	public synchronized void start() throws PipeHasBeanStartedException, IOException {
		if (started) {
			throw new PipeHasBeanStartedException(uniqueCode);
		}
		if (connMode != ConnPipe.CONN_MODE_ACTIVE) {
			// The port is bound before started is set, so a port already in use leaves the pipe
			// unstarted and able to be started again.
			serverSocket = new ServerSocket(localPort);
		}
		started = true;
		if (connMode == ConnPipe.CONN_MODE_ACTIVE) {
			newThread("connect", this::keepConnected);
		} else {
			newThread("accept", this::acceptPeers);
		}
		if (isSendHeart == 1) {
			newThread("heart", this::sendHeartBeats);
		}
		LogEngine.info(logger, "pipe [" + uniqueCode + "] started");
	}

	/**
	 * Closes the listening port and the connection; a DisconnectInfoAble listener is told.
	 */
	public void stop(boolean realtimeStop) {
		// Clearing the flag first means that when closing serverSocket makes accept throw,
		// acceptPeers exits without logging the exception as a failure.
		started = false;
		close(serverSocket);
		// Closing the socket ends the blocked read in receive, which then closes it and reports
		// the disconnect.
		close(socket);
		LogEngine.info(logger, "pipe [" + uniqueCode + "] stopped");
		if (connectionStatusInfo instanceof DisconnectInfoAble) {
			((DisconnectInfoAble) connectionStatusInfo).disconnectInfo(realtimeStop);
		}
	}

	/**
	 * Sends data with its head. A message too long for the message type is logged and not sent.
	 * @throws PipeUnreadyException 通道没有连接好
	 */
	public void send(byte[] data) throws PipeUnreadyException {
		Socket s = socket;
		if (s == null || s.isClosed()) {
			throw new PipeUnreadyException(uniqueCode);
		}
		try {
			// A message is framed only when this pipe sends it; data handed to the exec has
			// already had its head removed.
			write(s, messType.getBytesWithHeads(data));
		} catch (TooLongMessageException e) {
			// Data that is too long is dropped without an exception, so the caller cannot tell it
			// was not sent.
			LogEngine.error(logger, "message too long, not sent: " + data.length + " bytes");
		} catch (IOException e) {
			LogEngine.warn(logger, "send failed", e);
			// Closing the socket after a failed write makes isConnected false and ends its reader,
			// which in active mode leads to a redial.
			close(s);
			throw new PipeUnreadyException(uniqueCode);
		}
	}

	private void write(Socket s, byte[] bytes) throws IOException {
		synchronized (sendLock) {
			OutputStream out = s.getOutputStream();
			out.write(bytes);
			out.flush();
		}
	}

	private void keepConnected() {
		while (started) {
			Socket s = new Socket();
			try {
				// Each attempt binds the same local port again, and reuse lets that port be
				// rebound soon after the previous socket closed; a localPort of 0 lets the system
				// choose one.
				s.setReuseAddress(true);
				s.bind(new InetSocketAddress(localPort));
				// The timeout setting is in seconds, so a value of 20 waits up to 20000 ms to
				// connect.
				s.connect(new InetSocketAddress(remoteAddr, remotePort), timeOut * 1000);
				LogEngine.info(logger, "connected to " + remoteAddr + ":" + remotePort);
				// This blocks for the whole life of the connection, so one dialing thread keeps at
				// most one connection.
				receive(s);
			} catch (IOException e) {
				LogEngine.warn(logger, "connect to " + remoteAddr + ":" + remotePort + " failed: " + e.getMessage());
				close(s);
			}
			// The pause comes after both a failed connect and a dropped connection, so redials are
			// checkConnPerSecond seconds apart.
			pause();
		}
	}

	private void acceptPeers() {
		while (started) {
			try {
				Socket s = serverSocket.accept();
				LogEngine.info(logger, "accepted " + s.getRemoteSocketAddress());
				// Each peer gets its own reader, and the reader for the newest peer closes the
				// previous connection.
				newThread("receive", () -> receive(s));
			} catch (IOException e) {
				if (started) {
					LogEngine.warn(logger, "accept failed", e);
				}
			}
		}
	}

	/**
	 * Makes s the live connection and reads messages from it until it ends. With checkHeart set, a
	 * connection silent for checkConnPerSecond seconds is closed.
	 */
	private void receive(Socket s) {
		// The field is switched to the new socket before the old one is closed, so the old
		// reader's finally only closes a socket that is already closed and does not clear the new
		// link.
		Socket old = socket;
		socket = s;
		close(old);
		try {
			if (isCheckHeart == 1) {
				// With the timeout set, a peer that sends nothing for that long, not even
				// heartbeats, makes the read throw and ends the connection.
				s.setSoTimeout(checkConnPerSecond * 1000);
			}
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (started) {
				// Example for BNK: a four-byte head "0002" gives a two-byte body, and "0000" is a
				// heartbeat that is read and skipped.
				byte[] head = new byte[messType.getHeadLength()];
				in.readFully(head);
				byte[] body = new byte[messType.getMessSize(head)];
				in.readFully(body);
				if (body.length > 0) {
					dataReceivedExec.execute(messType.getBytesWithoutHeads(head, body));
				}
			}
		} catch (Exception e) {
			LogEngine.warn(logger, "connection " + s.getRemoteSocketAddress() + " closed: " + e);
		} finally {
			close(s);
			// This is reported once for each connection that ends, including one replaced by a
			// newer peer.
			if (connectionStatusInfo != null) {
				connectionStatusInfo.info(ConnectionStatusInfo.CONN_STATUS_DISCONN);
			}
		}
	}

	private void sendHeartBeats() {
		while (started) {
			// The thread waits before each beat, then sends only while a connection is up; a
			// failed write is only logged and is left for the reader to notice.
			pause();
			Socket s = socket;
			if (s != null && !s.isClosed()) {
				try {
					write(s, messType.getHeartBeatPackage());
				} catch (IOException e) {
					LogEngine.warn(logger, "heartbeat failed: " + e.getMessage());
				}
			}
		}
	}

	private void pause() {
		try {
			Thread.sleep(checkConnPerSecond * 1000L);
		} catch (InterruptedException e) {
			// The interrupt status is restored rather than swallowed.
			Thread.currentThread().interrupt();
		}
	}

	private void newThread(String name, Runnable task) {
		// Threads are named after the pipe code, such as "heart-connect", and are daemons so they
		// do not keep the JVM running.
		Thread t = new Thread(task, uniqueCode + "-" + name);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Failures on close are ignored, since closing only ends a socket that is being given up.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
