package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server that push.PushService reaches at PacketUtils.serverHost:serverPort
 * (BaseSet socketIP/socketPoint). Runs inside BackendServer and shares its users and groups.
 *
 * Protocol (TCP, UTF-8 text):
 * - Client to relay: one frame per line ending in "\n" (a leading "ぼ∨" is allowed and dropped).
 *   frame = code(4) + PacketUtils.padToBytes(from,20) + PacketUtils.padToBytes(to,20) + payload,
 *   optionally followed by "∨" + comma-separated user ids, which are then the addressees (use it for
 *   the sends that carry a member id list: after a disband, quit or removal the server's group no
 *   longer holds them; 05xx frames put the 32-char room id at 24 and need the list too).
 * - The first frame names the connection's user by its from field. Code "0000" is a hello that is
 *   not relayed: payload = the Token from Home/DoLogin. Another connection of the same user that said
 *   hello with another token gets "1001" (logged in elsewhere) and is closed. The hello is answered
 *   by "ぼ∨1999" + from + to + "0".
 * - Any other frame goes to its addressees: the listed ids but the sender; else the user `to`; else
 *   every member of the group `to` but the sender. Each gets "ぼ∨" + "1" + code[1..4] + the rest of the frame
 *   (0110 -> 1110, 0201 -> 1201), the id list left off.
 * - The sender gets "ぼ∨1999" + from + to + the number of connections reached (1999: ignored by the app).
 * - Frames the server makes itself (BackendServer.push): 1000 friends changed; 1100/1200 new
 *   private/group message (from, to = user or group, token at 44, 32 chars), sent when a message is
 *   stored over HTTP (Chat/LeaveMessagePost, Chat/AddT_U_GroupLyPost; files first go to the multipart
 *   Home/UploadFile), so a client sends no frame of its own for a chat message.
 */
public class PushRelay {
	static final String SEP = "ぼ∨";

	private final BackendServer server;
	private final ServerSocket serverSocket;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();

	PushRelay(BackendServer server, int port) throws IOException {
		this.server = server;
		serverSocket = new ServerSocket(port);
		Thread t = new Thread(this::acceptLoop, "push-relay");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		for (Conn c : conns)
			c.close();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Conn c = new Conn(serverSocket.accept());
				conns.add(c);
				Thread t = new Thread(c::readLoop, "push-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Pads like PacketUtils.padToBytes for the ids and names used here (chars above U+00FF count 2). */
	static String pad(String s, int width) {
		int len = 0;
		for (char ch : s.toCharArray())
			len += ch > 0xFF ? 2 : 1;
		StringBuilder b = new StringBuilder();
		for (int i = len; i < width; i++)
			b.append(' ');
		return b.append(s).toString();
	}

	/** Sends a server frame to every connection of the user; returns how many got it. */
	int push(String userId, String frame) {
		int n = 0;
		for (Conn c : conns)
			if (userId.equals(c.user) && c.send(SEP + frame))
				n++;
		return n;
	}

	private void onFrame(Conn from, String frame) {
		if (frame.startsWith(SEP))
			frame = frame.substring(SEP.length());
		if (frame.length() < 24)
			return;
		String code = frame.substring(0, 4);
		String sender = frame.substring(4, 24).trim();
		String to = frame.length() >= 44 ? frame.substring(24, 44).trim() : "";
		if (from.user == null || code.equals("0000")) {
			from.user = sender;
			from.token = frame.length() > 44 ? frame.substring(44).trim() : "";
		}
		if (code.equals("0000")) {
			for (Conn c : conns)
				if (c != from && sender.equals(c.user) && !from.token.equals(c.token)) {
					c.send(SEP + "1001" + pad(sender, 20) + pad(sender, 20));
					c.close();
				}
			from.send(SEP + "1999" + pad(sender, 20) + pad(to, 20) + "0");
			return;
		}
		Set<String> targets = new LinkedHashSet<String>();
		int list = frame.lastIndexOf('∨');
		if (list >= 24) {
			targets.addAll(Arrays.asList(frame.substring(list + 1).split(",")));
			targets.remove(sender);
			frame = frame.substring(0, list);
		} else if (server.user(to) != null) {
			targets.add(to);
		} else {
			targets.addAll(server.members(to));
			targets.remove(sender);
		}
		String out = "1" + frame.substring(1);
		int n = 0;
		for (String t : targets)
			n += push(t.trim(), out);
		from.send(SEP + "1999" + pad(sender, 20) + pad(to, 20) + n);
	}

	private class Conn {
		final Socket socket;
		volatile String user;
		String token = "";

		Conn(Socket socket) {
			this.socket = socket;
		}

		void readLoop() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null)
					onFrame(this, line);
			} catch (IOException e) {
			}
			close();
		}

		synchronized boolean send(String text) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(text.getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
