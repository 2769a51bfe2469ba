/*
 * start sets running and launches readLoop on a daemon thread. readLoop connects with a 10-second
 * timeout, publishes the socket, sends the identity frame through write, then reads UTF-8 text in
 * batches. After an error or end of stream it closes the socket, waits 3 seconds and reconnects
 * while running stays true. stop clears running, closes the socket so the blocking read fails, and
 * interrupts the thread so the wait ends. Writes from any thread are serialized on writeLock.
 */
package com.ralnozo.yth.push;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * PushService 的 TCP 连接：连到 PacketUtils.serverHost:serverPort，先发 "0000" 帧报明身份（内容为登录 Token），
 * 之后把读到的内容整批交给 Receiver；断开后 3 秒重连，直到 stop。发出的每帧占一行。
 */
class PushClient {

	interface Receiver {
		void onReceive(String raw);
	}

	private final String userId;
	private final String token;
	private final Receiver receiver;
	private final Object writeLock = new Object();
	private volatile Socket socket;
	private volatile boolean running;
	private Thread thread;

	PushClient(String userId, String token, Receiver receiver) {
		this.userId = userId;
		// A null token is stored as empty, so the identity frame never carries null.
		this.token = token == null ? "" : token;
		this.receiver = receiver;
	}

	String getUserId() {
		return userId;
	}

	boolean isRunning() {
		// The thread must also be alive; a loop that ended after an interrupt counts as stopped,
		// so PushService.connect will replace this client.
		return running && thread != null && thread.isAlive();
	}

	void start() {
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}, "push-client");
		thread.setDaemon(true);
		thread.start();
	}

	void stop() {
		running = false;
		closeSocket();
		if (thread != null)
			thread.interrupt();
	}

	/** 写一帧；没有连接或写失败返回 false。 */
	boolean write(String frame) {
		synchronized (writeLock) {
			Socket s = socket;
			if (s == null)
				return false;
			try {
				OutputStream out = s.getOutputStream();
				// Each frame must end with exactly one newline, so embedded newlines become
				// spaces; for example "a\nb" is sent as "a b\n".
				out.write((frame.replace("\n", " ") + "\n").getBytes("UTF-8"));
				out.flush();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				closeSocket();
				return false;
			}
		}
	}

	private void closeSocket() {
		Socket s = socket;
		// The field is cleared before closing, so a concurrent write sees no connection and
		// returns false instead of writing to a closing socket.
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
			}
		}
	}

	private void readLoop() {
		while (running) {
			try {
				Socket s = new Socket();
				s.connect(new InetSocketAddress(PacketUtils.serverHost, PacketUtils.serverPort), 10000);
				socket = s;
				write(PacketUtils.buildFrame("0000", userId, "", token, null));
				InputStream raw = s.getInputStream();
				Reader in = new InputStreamReader(raw, "UTF-8");
				char[] buf = new char[8192];
				StringBuilder chunk = new StringBuilder();
				int n;
				// read returns -1 at end of stream, which ends this loop and falls through to
				// close and reconnect.
				while ((n = in.read(buf)) > 0) {
					chunk.append(buf, 0, n);
					// 暂时没有更多数据时，把这一批交出去
					if (!in.ready() && raw.available() == 0) {
						receiver.onReceive(chunk.toString());
						chunk.setLength(0);
					}
				}
			} catch (Exception e) {
				if (running)
					e.printStackTrace();
			}
			closeSocket();
			try {
				// An interrupt from stop during this wait ends the thread instead of reconnecting.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
