package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: everything computed from the data file (data.json beside this file). City
 * list, voice list, scenic areas near a position (meguidevoice), search, spots, spot intros,
 * offline packages (built from the data) and their outline, favourites and praises
 * (addinfo), home theme banners, shake, question answers (getScenic) and the update check. Also
 * serves the generated pictures (/images/...), the packages (/files/offline/...) and the APKs
 * (/files/apk/...). Counters and published releases change under the server's state lock.
 */
final class Scenics {

	private final Map<String, Object> data;
	private final Map<Long, Map<String, Object>> scenics = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> spots = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> spotScenic = new HashMap<>();
	private final Map<Long, Set<Integer>> favoritedBy = new HashMap<>();
	private final Map<Long, Integer> praised = new HashMap<>();
	private final List<Map<String, Object>> releases = new ArrayList<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Random random = new Random();

	Scenics(Map<String, Object> data) {
		this.data = data;
		for (Map<String, Object> s : list(data, "scenics")) {
			scenics.put(Json.num(s.get("id")), s);
			for (Map<String, Object> p : list(s, "spots")) {
				spots.put(Json.num(p.get("id")), p);
				spotScenic.put(Json.num(p.get("id")), s);
			}
		}
		releases.addAll(list(data, "releases"));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
	}

	private static String s(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	private static double d(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	private static int n(Map<String, Object> m, String key) {
		return (int) Json.num(m.get(key));
	}

	private static double parse(String v, double fallback) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return fallback;
		}
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	Map<String, Object> city(String id) {
		for (Map<String, Object> c : list(data, "cities")) if (s(c, "id").equals(id)) return c;
		return null;
	}

	private Map<String, Object> cityNamed(String text) {
		if (text == null) return null;
		for (Map<String, Object> c : list(data, "cities")) {
			String name = s(c, "name");
			if (text.equals(name) || (!text.isEmpty() && text.contains(name.replace("市", "")))) return c;
		}
		return null;
	}

	List<Map<String, Object>> cities() {
		return list(data, "cities");
	}

	List<Map<String, Object>> allScenics() {
		return new ArrayList<>(scenics.values());
	}

	int favorites(Map<String, Object> s) {
		Set<Integer> by = favoritedBy.get(Json.num(s.get("id")));
		return n(s, "favorites") + (by == null ? 0 : by.size());
	}

	private int praises(Map<String, Object> s) {
		return n(s, "praises") + praised.getOrDefault(Json.num(s.get("id")), 0);
	}

	/** One scenic area as the scenic-list parsers read it, with its distance from (lat, lng). */
	private Map<String, Object> item(Map<String, Object> s, double lat, double lng) {
		long id = Json.num(s.get("id"));
		return Json.obj("id", id, "name", s(s, "name"), "intro", s(s, "intro"),
				"thumb_path", "/images/scenic/" + id + "/thumb.png", "img_path", "/images/scenic/" + id + "/img.png",
				"distance", Math.round(km(lat, lng, d(s, "lat"), d(s, "lng")) * 100) / 100.0,
				"favorites", favorites(s), "stars", n(s, "stars"), "praises", praises(s),
				"lat", d(s, "lat"), "lng", d(s, "lng"));
	}

	private List<Object> items(List<Map<String, Object>> found, double lat, double lng) {
		found.sort(Comparator.comparingDouble(s -> km(lat, lng, d(s, "lat"), d(s, "lng"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> s : found) out.add(item(s, lat, lng));
		return out;
	}

	private List<Map<String, Object>> inCity(Map<String, Object> city) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : scenics.values()) if (s(s, "city").equals(s(city, "id"))) out.add(s);
		return out;
	}

	// POST /app/do/getCityList
	Map<String, Object> cityList() {
		List<Object> all = new ArrayList<>();
		List<Object> hot = new ArrayList<>();
		for (Map<String, Object> c : list(data, "cities")) {
			all.add(Json.obj("id", s(c, "id"), "name", s(c, "name"), "py", s(c, "py")));
			if (Boolean.TRUE.equals(c.get("hot"))) hot.add(Json.obj("id", s(c, "id"), "name", s(c, "name")));
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("city", Json.obj("version", s(data, "cityListVersion"), "CityList", all, "HotCity", hot));
		return reply;
	}

	// POST /app/do/getVoiceList
	Map<String, Object> voices() {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> v : list(data, "voices")) {
			out.add(Json.obj("id", s(v, "id"), "name", s(v, "name"), "lang", s(v, "lang"), "type", s(v, "type"),
					"param", s(v, "param")));
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("voice", out);
		return reply;
	}

	// POST /app/do/meguidevoice: latitude, longitude, [CityID]. The city asked for, else the city
	// of the nearest scenic area; its areas nearest first.
	Map<String, Object> nearby(Http.Request req) {
		double lat = parse(req.p("latitude"), 0), lng = parse(req.p("longitude"), 0);
		Map<String, Object> city = city(req.text("CityID"));
		if (city == null) {
			Map<String, Object> nearest = null;
			for (Map<String, Object> s : scenics.values()) {
				if (nearest == null || km(lat, lng, d(s, "lat"), d(s, "lng")) < km(lat, lng, d(nearest, "lat"), d(nearest, "lng"))) {
					nearest = s;
				}
			}
			city = city(s(nearest, "city"));
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("city", Json.obj("id", s(city, "id"), "name", s(city, "name")));
		reply.put("scenic", items(inCity(city), lat, lng));
		return reply;
	}

	// POST /app/do/Search: querys = "keyword;city" or "city" or "keyword", aim, latitude,
	// longitude. The areas (of that city) whose name, intro or spots hold the keyword, nearest
	// first, under response.scenic.
	Map<String, Object> search(Http.Request req) {
		double lat = parse(req.p("latitude"), 0), lng = parse(req.p("longitude"), 0);
		String[] parts = req.text("querys").split(";", -1);
		String keyword = parts[0].trim();
		Map<String, Object> city = parts.length > 1 ? cityNamed(parts[1].trim()) : null;
		for (Map<String, Object> c : list(data, "cities")) {
			if (parts.length == 1 && keyword.equals(s(c, "name"))) {
				city = c;
				keyword = "";
			}
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> s : scenics.values()) {
			if (city != null && !s(s, "city").equals(s(city, "id"))) continue;
			boolean hit = keyword.isEmpty() || s(s, "name").contains(keyword) || s(s, "intro").contains(keyword);
			for (Map<String, Object> p : list(s, "spots")) hit |= s(p, "name").contains(keyword);
			if (hit) found.add(s);
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("scenic", items(found, lat, lng)));
		return reply;
	}

	// POST /app/do/getSpots: id
	Map<String, Object> spots(Http.Request req) {
		Map<String, Object> s = scenics.get(Json.num(req.p("id")));
		List<Object> out = new ArrayList<>();
		if (s != null) {
			for (Map<String, Object> p : list(s, "spots")) {
				long id = Json.num(p.get("id"));
				out.add(Json.obj("id", id, "name", s(p, "name"),
						"thumb_path", "/images/spot/" + id + "/thumb.png", "img_path", "/images/spot/" + id + "/img.png",
						"lng", s(p, "lng"), "lat", s(p, "lat"), "praises", n(p, "praises"),
						"img_alt", s(p, "alt"), "route_seq", n(p, "route")));
			}
		}
		Map<String, Object> reply = BackendServer.status(s == null ? "0001" : "0000", s == null ? "没有这个景区" : "ok");
		reply.put("response", Json.obj("spot", out));
		return reply;
	}

	private int version(Map<String, Object> spot) {
		return spot.containsKey("version") ? n(spot, "version") : n(spotScenic.get(Json.num(spot.get("id"))), "version");
	}

	// POST /app/do/getIntro: sub_scenic_id, version (the client's)
	Map<String, Object> intro(Http.Request req) {
		Map<String, Object> p = spots.get(Json.num(req.p("sub_scenic_id")));
		Map<String, Object> reply = BackendServer.status(p == null ? "0001" : "0000", p == null ? "没有这个景点" : "ok");
		int version = p == null ? 0 : version(p);
		reply.put("isnew", version > Json.num(req.p("version")) ? 1 : 0);
		reply.put("response", Json.obj("content", p == null ? "" : s(p, "content"), "version", version));
		return reply;
	}

	// POST /app/do/addinfo: [access_token], do = favorites (logged-in users, once each) | favor
	// (a praise, counted every time), querys[id], querys[type]. A success carries "0000" in msg
	// as well as in status.
	Map<String, Object> addinfo(Http.Request req, Accounts.User user) {
		Map<String, Object> s = scenics.get(Json.num(req.p("querys[id]")));
		if (s == null) return BackendServer.status("0001", "没有这个景区");
		long id = Json.num(s.get("id"));
		String act = req.text("do");
		if (act.equals("favorites")) {
			if (user == null) return BackendServer.status("0007", "请登录");
			favoritedBy.computeIfAbsent(id, k -> new HashSet<>()).add(user.id);
		} else if (act.equals("favor")) {
			praised.merge(id, 1, Integer::sum);
		} else {
			return BackendServer.status("0001", "不支持的操作");
		}
		return BackendServer.status("0000", "0000");
	}

	// POST /app/do/getMobileTheme?type=default&client=2
	Map<String, Object> theme(Http.Request req) {
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> themes = (Map<String, Map<String, Object>>) (Map<?, ?>) data.get("themes");
		String type = themes.containsKey(req.text("type")) ? req.text("type") : "default";
		Map<String, Object> t = themes.get(type);
		List<Object> banners = new ArrayList<>();
		int k = 0;
		for (Map<String, Object> b : list(t, "banners")) {
			String jump = s(b, "jump");
			banners.add(Json.obj("img_url", "/images/theme/" + type + "/banner" + k++ + ".png", "img_alt", s(b, "alt"),
					"jump_url", jump.isEmpty() ? "" : req.root() + jump));
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("theme", Json.obj("name", s(t, "name"), "home_top_banner", banners,
				"home_background", Json.obj("img_url", "/images/theme/" + type + "/bg.png"))));
		return reply;
	}

	// POST /meguide/shake: type. A picture of a scenic area picked at random.
	Map<String, Object> shake() {
		List<Map<String, Object>> all = allScenics();
		Map<String, Object> s = all.get(random.nextInt(all.size()));
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("title", s(s, "name"), "img_url", "/images/scenic/" + s.get("id") + "/img.png"));
		return reply;
	}

	static String price(Map<String, Object> s) {
		return n(s, "price") == 0 ? "免费" : n(s, "price") + "元";
	}

	// POST /app/do/getScenic: type, uid, querys = questions each followed by ";". Answers the
	// last one from the data: ticket prices (311000), a hotel link (200000), or text (100000)
	// about a scenic area, a spot or a city.
	Map<String, Object> answer(Http.Request req) {
		String q = "";
		for (String part : req.text("querys").split(";")) if (!part.trim().isEmpty()) q = part.trim();
		Map<String, Object> scenic = null, spot = null;
		for (Map<String, Object> s : scenics.values()) if (q.contains(s(s, "name"))) scenic = s;
		for (Map<String, Object> p : spots.values()) if (q.contains(s(p, "name"))) spot = p;
		if (scenic == null && spot != null) scenic = spotScenic.get(Json.num(spot.get("id")));
		Map<String, Object> city = cityNamed(q);
		Map<String, Object> a;
		if (q.matches(".*(门票|票价|多少钱|价格|ticket).*") && (scenic != null || city != null)) {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> s : scenic != null ? List.of(scenic) : inCity(city)) {
				list.add(Json.obj("name", s(s, "name") + "门票", "price", price(s),
						"detailurl", req.root() + "/ticket?type=scenic&id=" + s.get("id"),
						"icon", req.root() + "/images/scenic/" + s.get("id") + "/thumb.png"));
			}
			a = Json.obj("code", 311000, "text", "为您找到" + list.size() + "条门票信息", "list", list);
		} else if (q.matches(".*(酒店|住宿|宾馆|hotel).*")) {
			a = Json.obj("code", 200000, "text", "为您打开" + (city != null ? s(city, "name") : "") + "酒店预订",
					"url", req.root() + "/hotel" + (city != null ? "?city=" + s(city, "id") : ""));
		} else if (spot != null) {
			a = Json.obj("code", 100000, "text", s(spot, "name") + "：" + s(spot, "content"));
		} else if (scenic != null) {
			StringBuilder names = new StringBuilder();
			for (Map<String, Object> p : list(scenic, "spots")) names.append(names.length() > 0 ? "、" : "").append(s(p, "name"));
			a = Json.obj("code", 100000, "text", s(scenic, "name") + "，" + s(scenic, "intro") + "，主要景点有" + names
					+ "，门票" + price(scenic) + "。");
		} else if (city != null) {
			StringBuilder names = new StringBuilder();
			for (Map<String, Object> s : inCity(city)) names.append(names.length() > 0 ? "、" : "").append(s(s, "name"));
			a = Json.obj("code", 100000, "text", s(city, "name") + "的景点有" + names + "。");
		} else {
			a = Json.obj("code", 100000, "text", "抱歉，我还不知道“" + q + "”的答案。您可以问我某个景点、城市的景点或门票价格。");
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("getScenic", 0);
		reply.put("response", Json.obj("autoAnswer", a));
		return reply;
	}

	// POST /app/update/checkUpdate: appKey. "0015" unless a release exists for the key.
	Map<String, Object> checkUpdate(Http.Request req) {
		String key = req.p("appKey");
		if (key == null || key.isEmpty()) return BackendServer.status("0001", "参数错误");
		Map<String, Object> rel = null;
		for (Map<String, Object> r : releases) if (s(r, "appKey").equals(key)) rel = r;
		if (rel == null) return BackendServer.status("0015", "已是最新版本");
		String path = "/files/apk/" + key + "-" + s(rel, "version") + ".apk";
		byte[] apk = file(path);
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("url", req.root() + path, "version", s(rel, "version"), "appKey", key,
				"file_size", String.valueOf(apk.length), "desc", s(rel, "desc"), "file_md5", Codec.md5(apk),
				"date", s(rel, "date")));
		return reply;
	}

	void publish(String appKey, String version, String desc) {
		releases.add(Json.obj("appKey", appKey, "version", version, "desc", desc, "date", "2015-06-01 12:00:00"));
	}

	// POST /app/do/getOfflineData: id. Paths, sizes and MD5s of the packages below.
	Map<String, Object> offline(Http.Request req) {
		Map<String, Object> s = scenics.get(Json.num(req.p("id")));
		if (s == null) return BackendServer.status("0001", "没有这个景区");
		String dir = "/files/offline/" + s.get("id") + "/";
		List<Object> audio = new ArrayList<>();
		for (Map<String, Object> v : list(data, "voices")) {
			String path = dir + "voice_" + s(v, "param") + ".zip";
			audio.add(Json.obj("voice_id", s(v, "id"), "file_path", path, "file_size", file(path).length,
					"version", n(s, "version")));
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("outline", Json.obj("scenic", outline(dir + "scenic.json", s),
				"pic", outline(dir + "pic.zip", s), "audio", audio)));
		return reply;
	}

	private Map<String, Object> outline(String path, Map<String, Object> s) {
		byte[] f = file(path);
		return Json.obj("file_path", path, "file_md5", Codec.md5(f), "file_size", f.length, "version", n(s, "version"));
	}

	/**
	 * A generated file by its path, or null: pictures /images/scenic|spot/<id>/thumb|img.png and
	 * /images/theme/<type>/banner<n>|bg.png; offline packages /files/offline/<id>/scenic.json (the
	 * format AppConfig.parseFile reads: id, name, intro, thumb_path and img_path relative to the
	 * unpacked pictures, lat, lng), pic.zip (those pictures: thumb.png, img.png) and
	 * voice_<param>.zip (voice.json and one <spot id>.txt intro per spot); APKs
	 * /files/apk/<appKey>-<version>.apk.
	 */
	byte[] file(String path) {
		byte[] f = files.get(path);
		if (f == null) {
			f = make(path.split("/"));
			if (f != null) files.put(path, f);
		}
		return f;
	}

	private byte[] make(String[] p) {
		try {
			if (p.length == 5 && p[1].equals("images") && (p[2].equals("scenic") || p[2].equals("spot"))) {
				Map<String, Object> m = (p[2].equals("scenic") ? scenics : spots).get(Json.num(p[3]));
				if (m == null) return null;
				if (p[4].equals("thumb.png")) return Codec.png(shade(s(m, "color")), 160, 120);
				return p[4].equals("img.png") ? Codec.png(s(m, "color"), 480, 320) : null;
			}
			if (p.length == 5 && p[1].equals("images") && p[2].equals("theme")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> t = (Map<String, Object>) ((Map<?, ?>) data.get("themes")).get(p[3]);
				if (t == null) return null;
				if (p[4].equals("bg.png")) return Codec.png(s(t, "background"), 240, 400);
				int k = (int) Json.num(p[4].replace("banner", "").replace(".png", ""));
				List<Map<String, Object>> banners = list(t, "banners");
				return k >= 0 && k < banners.size() ? Codec.png(s(banners.get(k), "color"), 480, 200) : null;
			}
			if (p.length == 5 && p[1].equals("files") && p[2].equals("offline")) {
				Map<String, Object> s = scenics.get(Json.num(p[3]));
				return s == null ? null : pack(s, p[4]);
			}
			if (p.length == 4 && p[1].equals("files") && p[2].equals("apk")) {
				for (Map<String, Object> r : releases) {
					if ((s(r, "appKey") + "-" + s(r, "version") + ".apk").equals(p[3])) {
						Map<String, byte[]> e = new LinkedHashMap<>();
						e.put("release.txt", ("appKey=" + s(r, "appKey") + "\nversion=" + s(r, "version") + "\n")
								.getBytes(StandardCharsets.UTF_8));
						return Codec.zip(e);
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** A lighter shade of a colour, for thumbnails. */
	private static String shade(String colour) {
		int rgb = Integer.parseInt(colour.replace("#", ""), 16);
		int r = ((rgb >> 16) & 255) + 255 >> 1, g = ((rgb >> 8) & 255) + 255 >> 1, b = (rgb & 255) + 255 >> 1;
		return String.format("#%02x%02x%02x", r, g, b);
	}

	private byte[] pack(Map<String, Object> s, String name) {
		long id = Json.num(s.get("id"));
		if (name.equals("scenic.json")) {
			return Json.write(Json.obj("id", id, "name", s(s, "name"), "intro", s(s, "intro"),
					"thumb_path", "/thumb.png", "img_path", "/img.png", "lat", d(s, "lat"), "lng", d(s, "lng")))
					.getBytes(StandardCharsets.UTF_8);
		}
		Map<String, byte[]> entries = new LinkedHashMap<>();
		if (name.equals("pic.zip")) {
			entries.put("thumb.png", file("/images/scenic/" + id + "/thumb.png"));
			entries.put("img.png", file("/images/scenic/" + id + "/img.png"));
		} else {
			for (Map<String, Object> v : list(data, "voices")) {
				if (!name.equals("voice_" + s(v, "param") + ".zip")) continue;
				entries.put("voice.json", Json.write(v).getBytes(StandardCharsets.UTF_8));
				for (Map<String, Object> p : list(s, "spots")) {
					entries.put(p.get("id") + ".txt", s(p, "content").getBytes(StandardCharsets.UTF_8));
				}
			}
			if (entries.isEmpty()) return null;
		}
		return Codec.zip(entries);
	}
}
