package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend stand-in for the app: a small HTTP server on localhost that answers every
 * request the app sends (see shared notes/server.md), from its data file (stubs/backend/data.json)
 * and what the app stores in it (users, tokens, footprints, uploads, travel notes, all in memory).
 * Plain JDK: com.sun.net.httpserver with a thread pool; JSON replies always HTTP 200 with a
 * string "status". Run it with {@link #main} (port from args[0], else the system property
 * backend.port, default 8090) or start it in process with {@link #start(int)} (0 = a free port),
 * then {@link #url()}; the public methods below let tests seed, inspect and expire what it
 * holds.
 * The data file is found through the system property backend.data, else
 * stubs/backend/data.json under the working directory or a parent of the class location.
 */
public final class BackendServer {

	private static Map<String, Object> data;

	private final HttpServer http;
	private final Object lock = new Object();
	private final Accounts accounts = new Accounts();
	private final Footprints footprints = new Footprints();
	private final Scenics scenics;
	private final Pages pages;

	private BackendServer(int port) throws IOException {
		Map<String, Object> d = data();
		scenics = new Scenics(d);
		@SuppressWarnings("unchecked")
		Map<String, Object> app = (Map<String, Object>) d.get("app");
		pages = new Pages(accounts, footprints, scenics, app);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free one. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.http.start();
		System.out.println("backend: listening on " + s.url());
		return s;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8090")));
	}

	/** The server root, e.g. http://127.0.0.1:8090 (no trailing slash). */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	// ---- hooks for tests: seed, inspect and expire what the server holds ----

	/** Adds an account as register would (a phone or e-mail name also becomes its phone/e-mail). */
	public void addUser(String name, String password) {
		synchronized (lock) {
			accounts.create(name, password);
		}
	}

	/** Expires every access token issued so far: their next use answers "0007". */
	public void expireAccessTokens() {
		synchronized (lock) {
			accounts.expireAll();
		}
	}

	/** The last password-reset code "sent" to an account name (also printed to the log). */
	public String lastCode(String account) {
		synchronized (lock) {
			return accounts.sentCode(account);
		}
	}

	/** The showMe fields of a user, plus "name"; null if there is no such user. */
	public Map<String, Object> user(String account) {
		synchronized (lock) {
			Accounts.User u = accounts.find(account);
			return u == null ? null : Accounts.profile(u, url());
		}
	}

	/** The user's password as the server stored it after decrypting (null for oauth users). */
	public String password(String account) {
		synchronized (lock) {
			Accounts.User u = accounts.find(account);
			return u == null ? null : u.password;
		}
	}

	/** A user's footprints as FootPrint show lists them (with their media). */
	public List<Map<String, Object>> footprints(String account) {
		synchronized (lock) {
			List<Map<String, Object>> out = new ArrayList<>();
			Accounts.User u = accounts.find(account);
			if (u != null) for (Footprints.Footprint f : footprints.of(u)) out.add(footprints.json(f));
			return out;
		}
	}

	/** A user's travel notes: id, title, comment, footprints (ids). */
	public List<Map<String, Object>> travelNotes(String account) {
		synchronized (lock) {
			List<Map<String, Object>> out = new ArrayList<>();
			Accounts.User u = accounts.find(account);
			if (u != null) {
				for (Footprints.Travel t : footprints.travels(u)) {
					out.add(Json.obj("id", t.id, "title", t.title, "comment", t.comment, "footprints", new ArrayList<>(t.footprints)));
				}
			}
			return out;
		}
	}

	/** Publishes a release for an app key, so that checkUpdate offers it. */
	public void publishUpdate(String appKey, String version, String desc) {
		synchronized (lock) {
			scenics.publish(appKey, version, desc);
		}
	}

	// ---- HTTP ----

	static Map<String, Object> status(String code, String msg) {
		return Json.obj("status", code, "msg", msg);
	}

	private void exchange(HttpExchange ex) throws IOException {
		Http.Reply reply;
		String uri = ex.getRequestURI().toString();
		try {
			Http.Request req = new Http.Request(ex);
			reply = route(req);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Http.Reply.json(status("0006", "服务器错误"));
		}
		System.out.println("backend: " + ex.getRequestMethod() + " " + uri + " -> " + reply.status);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Http.Reply route(Http.Request req) {
		String path = req.path.length() > 1 && req.path.endsWith("/") ? req.path.substring(0, req.path.length() - 1) : req.path;
		if (path.equals("/app/do/download") || path.equals("/app/do/download/reseed/true")) {
			path = req.text("file");
		}
		if (path.startsWith("/images/") || path.startsWith("/files/")) return file(path);
		synchronized (lock) {
			switch (path) {
			case "/app/update/checkUpdate": return Http.Reply.json(scenics.checkUpdate(req));
			case "/app/do/login": return Http.Reply.json(accounts.login(req));
			case "/app/do/register": return Http.Reply.json(accounts.register(req));
			case "/app/do/forgetPwd": return Http.Reply.json(accounts.forget(req));
			case "/app/do/relogin": return Http.Reply.json(accounts.relogin(req));
			case "/api/oauth": return Http.Reply.json(accounts.oauth(req));
			case "/app/member/center": return Http.Reply.json(accounts.center(req));
			case "/app/do/getCityList": return Http.Reply.json(scenics.cityList());
			case "/app/do/getVoiceList": return Http.Reply.json(scenics.voices());
			case "/app/do/meguidevoice": return Http.Reply.json(scenics.nearby(req));
			case "/app/do/Search": return Http.Reply.json(scenics.search(req));
			case "/app/do/getSpots": return Http.Reply.json(scenics.spots(req));
			case "/app/do/getIntro": return Http.Reply.json(scenics.intro(req));
			case "/app/do/getOfflineData": return Http.Reply.json(scenics.offline(req));
			case "/app/do/addinfo": return Http.Reply.json(scenics.addinfo(req, accounts.user(req.p("access_token"))));
			case "/app/do/getMobileTheme": return Http.Reply.json(scenics.theme(req));
			case "/app/do/getScenic": return Http.Reply.json(scenics.answer(req));
			case "/meguide/shake": return Http.Reply.json(scenics.shake());
			case "/app/do/FootPrint": return Http.Reply.json(footprints.footprint(req, accounts.user(req.p("access_token"))));
			case "/app/do/uploads": return Http.Reply.json(footprints.upload(req, accounts.user(req.p("access_token"))));
			case "/meguide/travel":
				if (req.text("do").equals("add")) return Http.Reply.json(footprints.addTravel(req, accounts.user(req.p("access_token"))));
				return pages.travel(req);
			case "/hotel": return pages.hotel(req);
			case "/ticket": return pages.ticket(req);
			case "/rental": return pages.rental(req);
			case "/info/about.html": return pages.about();
			case "/info/feedback.html": return pages.feedback(req);
			case "/member/center/scoredetail": return pages.score(req);
			default:
				return path.startsWith("/app/") || path.startsWith("/api/") ? Http.Reply.json(status("0001", "没有这个接口"))
						: Http.Reply.notFound();
			}
		}
	}

	/** Generated pictures and packages, uploads and avatars; GET and POST alike. */
	private Http.Reply file(String path) {
		byte[] f;
		String[] p = path.split("/");
		if (p.length == 5 && p[1].equals("files") && p[2].equals("uploads")) {
			synchronized (lock) {
				f = footprints.uploaded(p[3], p[4]);
			}
		} else if (p.length == 4 && p[1].equals("files") && p[2].equals("avatar")) {
			synchronized (lock) {
				f = accounts.avatar(p[3]);
			}
		} else {
			f = scenics.file(path);
		}
		if (f == null) return Http.Reply.notFound();
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
				: path.endsWith(".zip") ? "application/zip" : path.endsWith(".json") ? "application/json" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		return Http.Reply.bytes(type, f);
	}

	// ---- data ----

	@SuppressWarnings("unchecked")
	static synchronized Map<String, Object> data() throws IOException {
		if (data == null) {
			data = (Map<String, Object>) Json.parse(new String(readData(), StandardCharsets.UTF_8));
		}
		return data;
	}

	private static byte[] readData() throws IOException {
		List<Path> tries = new ArrayList<>();
		String prop = System.getProperty("backend.data");
		if (prop != null) tries.add(Paths.get(prop));
		tries.add(Paths.get("stubs", "backend", "data.json"));
		try {
			Path dir = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; dir != null; dir = dir.getParent()) tries.add(dir.resolve("stubs/backend/data.json"));
		} catch (Exception | Error e) {
			// no code source (e.g. under an instrumenting class loader): the other places remain
		}
		for (Path p : tries) if (Files.isRegularFile(p)) return Files.readAllBytes(p);
		try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
			if (in != null) return Http.readAll(in);
		}
		throw new IOException("backend: data.json not found; tried " + tries);
	}
}
