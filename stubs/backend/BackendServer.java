package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers: api.chat.example, second.chat.example, update.chat.example and
 * api.example (all one HTTP server, paths matched case-insensitively), plus the push server
 * (PushRelay, own port). State is kept in memory, loaded at start from seed.json (found on the class
 * path or as stubs/backend/seed.json under the working directory). Point AppConfig.apiHost,
 * secondHost, updateHost and registerHost at http://127.0.0.1:PORT/; Home/GetNewBaseSetting then
 * hands out this server as interFaceAddress and the relay as socketIP/socketPoint.
 * Run from the project folder: java -cp <compiled stubs + android-all> backend.BackendServer [port]
 * (default 8080).
 */
public class BackendServer {
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: parameters from the query string and a form or multipart body, names case-insensitive. */
	static class Req {
		final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		final List<String> files = new ArrayList<String>();
		/** This server's URL and host name as the caller reached it. */
		String base, host;

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	final Map<String, Handler> routes = new HashMap<String, Handler>();
	final JSONObject seed;
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** friends.get(a).get(b) = Display of b in a's list (0 shown); a has b as a colleague. */
	final Map<String, Map<String, Integer>> friends = new HashMap<String, Map<String, Integer>>();
	final List<JSONObject> applies = new ArrayList<JSONObject>();
	final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
	final Map<String, List<String>> members = new HashMap<String, List<String>>();
	final Set<String> groupsMuted = new HashSet<String>();
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	final Map<String, Set<String>> fetched = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> readers = new HashMap<String, Set<String>>();
	final Map<String, Long> clearedAt = new HashMap<String, Long>();
	final List<JSONObject> notices = new ArrayList<JSONObject>();
	final Set<String> noticesRead = new HashSet<String>();
	final List<JSONObject> collections = new ArrayList<JSONObject>();
	final List<JSONObject> woPan = new ArrayList<JSONObject>();
	final List<JSONObject> videoInfo = new ArrayList<JSONObject>();
	final List<JSONObject> ringInfo = new ArrayList<JSONObject>();
	final List<JSONObject> errorLogs = new ArrayList<JSONObject>();
	final Map<String, String> qrLogins = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Set<String> smsChecked = new HashSet<String>();
	int nextId = 30001;

	private final HttpServer http;
	private final PushRelay relay;

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend on http://127.0.0.1:" + s.port() + "/ , push relay on port " + s.relayPort());
	}

	/** Starts the HTTP server on port (0 = any free port) and the push relay on a free port. */
	public static BackendServer start(int port) throws Exception {
		return new BackendServer(port);
	}

	BackendServer(int port) throws Exception {
		InputStream in = BackendServer.class.getResourceAsStream("seed.json");
		byte[] data = in != null ? readAll(in) : Files.readAllBytes(new File("stubs/backend/seed.json").toPath());
		seed = new JSONObject(new String(data, StandardCharsets.UTF_8));
		loadSeed();
		Endpoints.register(this);
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		relay = new PushRelay(this, 0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public int relayPort() {
		return relay.port();
	}

	public void stop() {
		relay.stop();
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdown();
	}

	/** The last SMS code sent to a phone (forgot password or registration), as a run or test reads it. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private void loadSeed() throws Exception {
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject u = a.getJSONObject(i);
			users.put(u.getString("ID"), u);
		}
		a = seed.getJSONArray("friends");
		for (int i = 0; i < a.length(); i++)
			befriend(a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1));
		a = seed.getJSONArray("groups");
		for (int i = 0; i < a.length(); i++) {
			JSONObject g = a.getJSONObject(i);
			List<String> m = new ArrayList<String>();
			for (int j = 0; j < g.getJSONArray("members").length(); j++)
				m.add(g.getJSONArray("members").getString(j));
			g.remove("members");
			groups.put(g.getString("id"), g);
			members.put(g.getString("id"), m);
		}
		a = seed.getJSONArray("notices");
		for (int i = 0; i < a.length(); i++)
			notices.add(a.getJSONObject(i));
		JSONObject f = seed.getJSONObject("files");
		for (java.util.Iterator<String> it = f.keys(); it.hasNext();) {
			String name = it.next();
			String v = f.getString(name);
			files.put(name, v.startsWith("base64:") ? java.util.Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- shared state helpers (callers hold the lock) ----

	synchronized JSONObject user(String id) {
		return id == null ? null : users.get(id);
	}

	synchronized List<String> members(String gid) {
		List<String> m = members.get(gid);
		return m == null ? new ArrayList<String>() : new ArrayList<String>(m);
	}

	JSONObject userByAccount(String account) throws Exception {
		for (JSONObject u : users.values())
			if (u.getString("Account").equals(account))
				return u;
		return null;
	}

	boolean hasFriend(String a, String b) {
		Map<String, Integer> m = friends.get(a);
		return m != null && m.containsKey(b);
	}

	void befriend(String a, String b) {
		friendsOf(a).put(b, 0);
		friendsOf(b).put(a, 0);
	}

	Map<String, Integer> friendsOf(String a) {
		Map<String, Integer> m = friends.get(a);
		if (m == null)
			friends.put(a, m = new LinkedHashMap<String, Integer>());
		return m;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	/** Sends a server frame code + from + to + payload to a user's push connections. */
	void push(String userId, String code, String from, String to, String payload) {
		relay.push(userId, code + PushRelay.pad(from, 20) + PushRelay.pad(to, 20) + payload);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Makes a stored relative file path ("files/x") absolute for the caller. */
	static String abs(Req r, String path) {
		return path.startsWith("files/") ? r.base + path : path;
	}

	/** Stores an uploaded file under its name in a folder of its own and returns its URL (the name URL-encoded). */
	String saveFile(Req r, String name, byte[] data) {
		String folder = token().substring(0, 12);
		files.put(folder + "/" + name, data);
		return r.base + "files/" + folder + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	static JSONObject json(Object... keyValues) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2)
			o.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
		return o;
	}

	// ---- HTTP plumbing ----

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Req r = new Req();
			String host = ex.getRequestHeaders().getFirst("Host");
			r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			r.host = r.base.substring(7, r.base.length() - 1).replaceAll(":\\d+$", "");
			parseForm(r, ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data"))
				parseMultipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
			else if (body.length > 0)
				parseForm(r, new String(body, StandardCharsets.UTF_8));
			String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
			Object result;
			synchronized (this) {
				if (path.startsWith("files/")) {
					result = files.get(path.substring(6));
				} else {
					Handler h = routes.get(path.toLowerCase());
					result = h == null ? null : h.handle(r);
				}
			}
			if (result == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				out = (byte[]) result;
				type = java.net.URLConnection.guessContentTypeFromName(path);
				type = type == null ? "application/octet-stream" : type;
			} else {
				out = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parseForm(Req r, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Text parts become parameters; a file part is stored and its parameter holds the file's URL. */
	private void parseMultipart(Req r, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0)
				continue;
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (filename == null) {
				r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
				continue;
			}
			synchronized (this) {
				r.files.add(saveFile(r, new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
			}
		}
	}

	private static String attr(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}
}
