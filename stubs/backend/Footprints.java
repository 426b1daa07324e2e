package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: what users keep on the server. Footprints (/app/do/FootPrint show, insert,
 * update, del), the media uploaded for them (/app/do/uploads?type=pic|video|audio, served back at
 * /files/uploads/<user id>/<upload id>.<ext>, the path + name the reply gives), travel notes made
 * from footprints (/meguide/travel do=add; the web pages live in Pages). All in memory, per
 * user; all methods run under the server's state lock.
 */
final class Footprints {

	static final class Footprint {
		int id;
		int userId;
		String title;
		String tagname;
		String date;
		String saved;
		String latitude = "";
		String longitude = "";
		String catalog = "0";
		String address = "";
		String text = "";
	}

	static final class Upload {
		int id;
		int userId;
		/** file_type: 1 photo, 2 audio, 3 video. */
		int type;
		String name;
		String uploadName;
		String comment = "";
		byte[] data;
		/** The footprint it belongs to, 0 while not yet attached. */
		int footprint;
	}

	static final class Travel {
		int id;
		int userId;
		String title;
		String comment;
		String date;
		final List<Integer> footprints = new ArrayList<>();
	}

	private final Map<Integer, Footprint> footprints = new LinkedHashMap<>();
	private final Map<Integer, Upload> uploads = new LinkedHashMap<>();
	private final Map<Integer, Travel> travels = new LinkedHashMap<>();
	private int nextId = 1;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	List<Footprint> of(Accounts.User u) {
		List<Footprint> out = new ArrayList<>();
		for (Footprint f : footprints.values()) if (f.userId == u.id) out.add(f);
		out.sort((a, b) -> a.date.compareTo(b.date) != 0 ? a.date.compareTo(b.date) : a.id - b.id);
		return out;
	}

	Footprint footprint(int id) {
		return footprints.get(id);
	}

	List<Upload> media(Footprint f) {
		List<Upload> out = new ArrayList<>();
		for (Upload up : uploads.values()) if (up.footprint == f.id) out.add(up);
		return out;
	}

	List<Travel> travels(Accounts.User u) {
		List<Travel> out = new ArrayList<>();
		for (Travel t : travels.values()) if (u == null || t.userId == u.id) out.add(t);
		return out;
	}

	Travel travel(int id) {
		return travels.get(id);
	}

	/** A footprint as the footprint list reads it. */
	Map<String, Object> json(Footprint f) {
		boolean made = false;
		for (Travel t : travels.values()) made |= t.footprints.contains(f.id);
		List<Object> media = new ArrayList<>();
		for (Upload up : media(f)) {
			media.add(Json.obj("file_type", String.valueOf(up.type), "id", String.valueOf(up.id), "file_name", up.name,
					"file_path", "/files/uploads/" + up.userId + "/", "upload_name", up.uploadName, "file_comment", up.comment));
		}
		return Json.obj("id", f.id, "title", f.title, "s_date", f.date, "e_date", f.saved, "latitude", f.latitude,
				"longitude", f.longitude, "catalog", f.catalog, "ismake", made ? "1" : "0", "address", f.address,
				"text", f.text, "media", media);
	}

	// POST /app/do/FootPrint: access_token, do = show | insert | update | del, querys (JSON)
	Map<String, Object> footprint(Http.Request req, Accounts.User u) {
		if (u == null) return BackendServer.status("0007", "access_token已失效");
		Map<String, Object> q = Json.object(req.p("querys"));
		if (q == null) return BackendServer.status("0001", "querys无效");
		String act = req.text("do");
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		if (act.equals("show")) {
			long page = Math.max(1, Json.num(q.get("page"))), num = Json.num(q.get("num"));
			if (num <= 0) num = 20;
			List<Object> list = new ArrayList<>();
			List<Footprint> all = of(u);
			for (long k = (page - 1) * num; k < Math.min(all.size(), page * num); k++) list.add(json(all.get((int) k)));
			reply.put("response", Json.obj("footprints", list));
			return reply;
		}
		Footprint f;
		if (act.equals("insert")) {
			f = new Footprint();
			f.id = nextId++;
			f.userId = u.id;
			f.date = now();
		} else if (act.equals("update") || act.equals("del")) {
			f = footprints.get((int) Json.num(q.get("id")));
			if (f == null || f.userId != u.id) return BackendServer.status("0001", "没有这个足迹");
			if (act.equals("del")) {
				int gone = f.id;
				footprints.remove(gone);
				uploads.values().removeIf(up -> up.footprint == gone);
				return reply;
			}
		} else {
			return BackendServer.status("0001", "不支持的操作");
		}
		for (String key : new String[] { "title", "tagname", "date", "address", "catalog", "text", "latitude", "longitude" }) {
			Object v = q.get(key);
			if (v == null) continue;
			String s = v.toString();
			switch (key) {
			case "title": f.title = s; break;
			case "tagname": f.tagname = s; break;
			case "date": f.date = s; break;
			case "address": f.address = s; break;
			case "catalog": f.catalog = s; break;
			case "text": f.text = s; break;
			case "latitude": f.latitude = s; break;
			default: f.longitude = s;
			}
		}
		if (f.title == null) f.title = f.tagname != null ? f.tagname : "";
		f.saved = now();
		footprints.put(f.id, f);
		Object media = q.get("media");
		if (media instanceof List) {
			for (Object o : (List<?>) media) {
				if (!(o instanceof Map)) continue;
				Map<?, ?> m = (Map<?, ?>) o;
				Upload up = uploads.get((int) Json.num(m.get("id")));
				if (up == null || up.userId != u.id) continue;
				String how = String.valueOf(m.get("do"));
				if (how.equals("del")) {
					uploads.remove(up.id);
				} else if (how.equals("add") || how.equals("update")) {
					up.footprint = f.id;
					if (m.get("comment") != null) up.comment = m.get("comment").toString();
				}
			}
		}
		reply.put("response", Json.obj("id", f.id));
		return reply;
	}

	// POST /app/do/uploads?type=pic|video|audio (multipart): file, access_token, filename
	Map<String, Object> upload(Http.Request req, Accounts.User u) {
		if (u == null) return BackendServer.status("0007", "access_token已失效");
		int type = "pic".equals(req.p("type")) ? 1 : "audio".equals(req.p("type")) ? 2 : "video".equals(req.p("type")) ? 3 : 0;
		Http.Part file = req.files.get("file");
		if (type == 0 || file == null) return BackendServer.status("0001", "参数错误");
		Upload up = new Upload();
		up.id = nextId++;
		up.userId = u.id;
		up.type = type;
		up.data = file.data;
		int dot = file.fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : file.fileName.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
		up.name = up.id + "." + (ext.isEmpty() ? "bin" : ext);
		up.uploadName = req.p("filename") != null ? req.p("filename") : file.fileName;
		uploads.put(up.id, up);
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("id", String.valueOf(up.id), "name", up.name, "upload_name", up.uploadName,
				"path", "/files/uploads/" + u.id + "/"));
		return reply;
	}

	/** GET or POST /files/uploads/<user id>/<name>: an uploaded file. */
	byte[] uploaded(String userId, String name) {
		for (Upload up : uploads.values()) {
			if (String.valueOf(up.userId).equals(userId) && up.name.equals(name)) return up.data;
		}
		return null;
	}

	// POST /meguide/travel: access_token, do=add, querys = {title, comment, footprints: [ids]}.
	// Footprints of other users are left out.
	Map<String, Object> addTravel(Http.Request req, Accounts.User u) {
		if (u == null) return BackendServer.status("0007", "access_token已失效");
		Map<String, Object> q = Json.object(req.p("querys"));
		if (q == null) return BackendServer.status("0001", "querys无效");
		Travel t = new Travel();
		t.id = nextId++;
		t.userId = u.id;
		t.title = q.get("title") == null ? "" : q.get("title").toString();
		t.comment = q.get("comment") == null ? "" : q.get("comment").toString();
		t.date = now();
		if (q.get("footprints") instanceof List) {
			for (Object o : (List<?>) q.get("footprints")) {
				Footprint f = footprints.get((int) Json.num(o));
				if (f != null && f.userId == u.id) t.footprints.add(f.id);
			}
		}
		travels.put(t.id, t);
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("id", String.valueOf(t.id)));
		return reply;
	}
}
