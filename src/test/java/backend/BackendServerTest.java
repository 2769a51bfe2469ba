package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BackendServerTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JSONObject get(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:" + server.port() + "/" + path).openStream();
		return new JSONObject(new String(BackendServer.readAll(in), StandardCharsets.UTF_8));
	}

	@Test
	public void loginChecksThePair() throws Exception {
		JSONObject ok = get("Home/DoLogin?login=13800000001&password=111111");
		assertEquals("10001", ok.getJSONObject("options").getString("ID"));
		assertTrue(ok.getJSONObject("options").getString("Token").length() > 0);

		JSONObject wrong = get("Home/DoLogin?login=13800000001&password=nope");
		assertTrue(wrong.isNull("options"));
		assertEquals("密码错误", wrong.getString("msg"));
	}

	private static String read(Socket s) throws Exception {
		byte[] buf = new byte[1024];
		int n = s.getInputStream().read(buf);
		return new String(buf, 0, n, StandardCharsets.UTF_8);
	}

	private static void send(Socket s, String code, String from, String to, String payload) throws Exception {
		OutputStream out = s.getOutputStream();
		out.write((code + PushRelay.pad(from, 20) + PushRelay.pad(to, 20) + payload + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	@Test
	public void relayDeliversAFrameToItsAddressee() throws Exception {
		int port = get("Home/GetNewBaseSetting?com=sygqt").getJSONObject("BaseSet").getInt("socketPoint");
		try (Socket a = new Socket("127.0.0.1", port); Socket b = new Socket("127.0.0.1", port)) {
			send(b, "0000", "10002", "", "tokenB");
			assertTrue(read(b).startsWith("ぼ∨1999"));
			send(a, "0000", "10001", "", "tokenA");
			assertTrue(read(a).startsWith("ぼ∨1999"));

			send(a, "0110", "10001", "10002", "张三");
			assertEquals("ぼ∨1110" + PushRelay.pad("10001", 20) + PushRelay.pad("10002", 20) + "张三", read(b));
			assertTrue(read(a).endsWith("1"));
		}
	}
}
