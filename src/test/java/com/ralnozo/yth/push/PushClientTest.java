/*
 * Runs PushClient against a local ServerSocket that takes one connection. The client must first
 * send a line with frame 0000 carrying its id and token. It must hand what the server writes to
 * its Receiver unchanged, and each frame given to write() must arrive as a further line.
 */
package com.ralnozo.yth.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

	@Test
	public void saysHelloWritesLinesAndHandsOnWhatArrives() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// The static host and port are set before start(), so that the client dials this socket.
		PacketUtils.serverHost = "127.0.0.1";
		PacketUtils.serverPort = server.getLocalPort();
		final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		PushClient client = new PushClient("12", "tok", new PushClient.Receiver() {
			@Override
			public void onReceive(String raw) {
				received.add(raw);
			}
		});
		client.start();
		try {
			// accept waits at most five seconds, so a client that never connects fails the test
			// instead of hanging it.
			server.setSoTimeout(5000);
			Socket s = server.accept();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			assertEquals(PacketUtils.buildFrame("0000", "12", "", "tok", null), in.readLine());
			// Two frames joined by ぼ∨ marks are written at once. The Receiver is expected to get
			// them back as one raw string, unsplit.
			String pushed = "ぼ∨" + PacketUtils.buildFrame("1100", "34", "12", "t1", null) + "ぼ∨1999";
			s.getOutputStream().write(pushed.getBytes("UTF-8"));
			s.getOutputStream().flush();
			assertEquals(pushed, received.poll(5, TimeUnit.SECONDS));
			String frame = PacketUtils.buildFrame("0191", "12", "34", "t1", null);
			assertTrue(client.write(frame));
			assertEquals(frame, in.readLine());
			s.close();
		} finally {
			// stop() runs in finally, so the client thread ends even when an assertion fails.
			client.stop();
			server.close();
		}
	}
}
