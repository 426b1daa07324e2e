package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in: user accounts and tokens. Register (name check, then the account with the
 * reg_token), login, relogin by refresh token, third-party login (/api/oauth), password reset by
 * mail or mobile (user check, send code, check code, new password; the code goes to the log) and
 * the member centre (showMe, addInfo, resetAvatar). Passwords arrive encrypted as
 * AppConfig.encryptPassword makes them, with the key the app uses for each request: login = uname,
 * register = uname + reg_token, reset = the forget token, oauth = querys[type] + "_brivatec_oauth".
 * Access tokens live two hours (or until a test expires them); refresh tokens stay valid.
 * All methods run under the server's state lock.
 */
final class Accounts {

	static final long ACCESS_TTL_MS = 2 * 60 * 60 * 1000L;
	/** Wrong passwords in a row after which login answers "1014" (locked) until a reset. */
	static final int MAX_FAILURES = 5;

	static final class User {
		int id;
		String name;
		String password;
		String nickname;
		String sign;
		String birthday;
		String sex = "0";
		String phone;
		String email;
		String oauth;
		byte[] avatar;
		int avatarVersion;
		int failures;
	}

	private static final class Reset {
		User user;
		String type;
		String code;
		String resetToken;
	}

	private final List<User> users = new ArrayList<>();
	private final Map<String, User> access = new HashMap<>();
	private final Map<String, Long> accessExpiry = new HashMap<>();
	private final Map<String, User> refresh = new HashMap<>();
	private final Map<String, String> regTokens = new HashMap<>();
	private final Map<String, Reset> resets = new HashMap<>();
	private final Map<String, String> sentCodes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	static boolean isPhone(String s) {
		return s != null && s.matches("^(13[0-9]|15[0-9]|18[0-9]|17[0-9])[0-9]{8}$");
	}

	static boolean isEmail(String s) {
		return s != null && s.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
	}

	/** The user whose name, phone or e-mail is the given account name. */
	User find(String account) {
		if (account == null || account.isEmpty()) return null;
		for (User u : users) if (account.equals(u.name)) return u;
		for (User u : users) if (account.equals(u.phone) || account.equals(u.email)) return u;
		return null;
	}

	User create(String name, String password) {
		User u = new User();
		u.id = users.size() + 1;
		u.name = name;
		u.password = password;
		if (isPhone(name)) u.phone = name;
		if (isEmail(name)) u.email = name;
		users.add(u);
		System.out.println("backend: new user " + u.id + " " + name);
		return u;
	}

	/** The user of a valid, unexpired access token, else null. */
	User user(String accessToken) {
		if (accessToken == null) return null;
		Long expiry = accessExpiry.get(accessToken);
		if (expiry == null || expiry < System.currentTimeMillis()) return null;
		return access.get(accessToken);
	}

	private String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private String newAccess(User u) {
		String t = token();
		access.put(t, u);
		accessExpiry.put(t, System.currentTimeMillis() + ACCESS_TTL_MS);
		return t;
	}

	private Map<String, Object> loggedIn(User u) {
		String r = token();
		refresh.put(r, u);
		u.failures = 0;
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("access_token", newAccess(u), "refresh_token", r));
		return reply;
	}

	void expireAll() {
		accessExpiry.replaceAll((k, v) -> Long.MIN_VALUE);
	}

	String sentCode(String account) {
		return sentCodes.get(account);
	}

	// POST /app/do/login: uname, pwd = encrypt(uname, password)
	Map<String, Object> login(Http.Request req) {
		String uname = req.p("uname");
		String pwd = req.p("pwd");
		if (uname == null || uname.isEmpty() || pwd == null || pwd.isEmpty()) return BackendServer.status("0001", "参数错误");
		User u = find(uname);
		if (u == null || u.password == null) return BackendServer.status("1003", "用户名不存在");
		if (u.failures >= MAX_FAILURES) return BackendServer.status("1014", "该用户已被锁定");
		String plain = Codec.decrypt(uname, pwd);
		if (plain == null || !plain.equals(u.password)) {
			u.failures++;
			return BackendServer.status("1002", "密码错误");
		}
		return loggedIn(u);
	}

	// POST /app/do/register: step 1 regType, query; step 2 also reg_token and pwd
	Map<String, Object> register(Http.Request req) {
		String name = req.p("query");
		String regType = req.text("regType");
		if (name == null || name.isEmpty() || name.equals("null")) return BackendServer.status("0001", "参数错误");
		if (!req.params.containsKey("reg_token") && !req.params.containsKey("pwd")) {
			if (regType.equals("1") && !isPhone(name)) return BackendServer.status("1009", "手机号错误");
			if (regType.equals("2") && !isEmail(name)) return BackendServer.status("1010", "邮箱不正确");
			if (find(name) != null) return BackendServer.status("1001", "用户已被注册");
			String t = token();
			regTokens.put(t, name);
			Map<String, Object> reply = BackendServer.status("0000", "ok");
			reply.put("response", Json.obj("reg_token", t));
			return reply;
		}
		String regToken = req.text("reg_token");
		if (!name.equals(regTokens.get(regToken))) return BackendServer.status("0007", "reg_token无效");
		if (find(name) != null) return BackendServer.status("1001", "用户已被注册");
		String plain = Codec.decrypt(name + regToken, req.p("pwd"));
		if (plain == null || plain.isEmpty()) return BackendServer.status("0001", "密码无效");
		regTokens.remove(regToken);
		return loggedIn(create(name, plain));
	}

	// POST /app/do/forgetPwd: A uname,[type]; B + token; C + code; D + reset_token, pwd
	Map<String, Object> forget(Http.Request req) {
		String uname = req.p("uname");
		String type = req.p("type");
		if (req.params.containsKey("reset_token")) {
			Reset r = resets.get(req.text("token"));
			if (r == null || r.resetToken == null || !r.resetToken.equals(req.p("reset_token")) || r.user != find(uname)) {
				return BackendServer.status("0007", "重置凭证无效");
			}
			String plain = Codec.decrypt(req.p("token"), req.p("pwd"));
			if (plain == null || plain.isEmpty()) return BackendServer.status("0001", "密码无效");
			resets.remove(req.p("token"));
			r.user.password = plain;
			return loggedIn(r.user);
		}
		if (req.params.containsKey("token")) {
			Reset r = resets.get(req.text("token"));
			if (r == null || r.user != find(uname)) return BackendServer.status("0007", "token无效");
			Map<String, Object> reply;
			if (req.params.containsKey("code")) {
				if (r.code == null || !r.code.equals(req.p("code"))) {
					reply = BackendServer.status("0001", "验证码错误");
				} else {
					r.resetToken = token();
					reply = BackendServer.status("0000", "ok");
					reply.put("response", Json.obj("reset_token", r.resetToken));
					return reply;
				}
			} else {
				int digits = "phone".equals(r.type) ? 4 : 6;
				StringBuilder code = new StringBuilder();
				for (int k = 0; k < digits; k++) code.append(random.nextInt(10));
				r.code = code.toString();
				sentCodes.put(uname, r.code);
				System.out.println("backend: " + ("phone".equals(r.type) ? "SMS" : "mail") + " to " + uname
						+ ": verification code " + r.code);
				reply = BackendServer.status("0000", "验证码已发送");
			}
			reply.put("response", new LinkedHashMap<String, Object>());
			return reply;
		}
		User u = find(uname);
		if (u == null) return BackendServer.status("1003", "用户名不存在");
		if (!("phone".equals(type) && isPhone(uname)) && !("email".equals(type) && isEmail(uname))) {
			return BackendServer.status("1015", "重置密码方式不可用");
		}
		Reset r = new Reset();
		r.user = u;
		r.type = type;
		String t = token();
		resets.put(t, r);
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("token", t));
		return reply;
	}

	// POST /api/oauth: ""=login, querys[type], querys[login_info] = encrypt(type + "_brivatec_oauth", {openid, access_token})
	Map<String, Object> oauth(Http.Request req) {
		if (!"login".equals(req.p(""))) return BackendServer.status("0001", "不支持的操作");
		String type = req.text("querys[type]");
		Map<String, Object> info = Json.object(Codec.decrypt(type + "_brivatec_oauth", req.p("querys[login_info]")));
		Object openid = info == null ? null : info.get("openid");
		if (openid == null || openid.toString().isEmpty()) return BackendServer.status("0001", "登录信息无效");
		String key = type + ":" + openid;
		User u = null;
		for (User x : users) if (key.equals(x.oauth)) u = x;
		if (u == null) {
			u = create((type.isEmpty() ? "oauth" : type) + "_" + openid, null);
			u.oauth = key;
		}
		return loggedIn(u);
	}

	// POST /app/do/relogin: uname (may be missing), refresh_token
	Map<String, Object> relogin(Http.Request req) {
		User u = refresh.get(req.text("refresh_token"));
		String uname = req.p("uname");
		if (u == null || (uname != null && !uname.isEmpty() && !uname.equals("null") && find(uname) != u
				&& !(u.oauth != null && u.oauth.endsWith(":" + uname)))) { // a third-party account goes by its openid
			return BackendServer.status("0007", "请重新登录");
		}
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		reply.put("response", Json.obj("access_token", newAccess(u)));
		return reply;
	}

	// POST /app/member/center: do = showMe | addInfo | resetAvatar (multipart), access_token
	Map<String, Object> center(Http.Request req) {
		User u = user(req.p("access_token"));
		if (u == null) return BackendServer.status("0007", "access_token已失效");
		String act = req.text("do");
		Map<String, Object> reply = BackendServer.status("0000", "ok");
		if (act.equals("showMe")) {
			reply.put("response", profile(u, req.root()));
		} else if (act.equals("addInfo")) {
			String sex = req.p("query[sex]");
			if (sex != null && !sex.matches("[012]")) return BackendServer.status("0001", "性别无效");
			for (String f : new String[] { "nickname", "sign", "birthday", "sex", "phone", "email" }) {
				String v = req.p("query[" + f + "]");
				if (v == null) continue;
				if (v.equals("null")) v = null;
				switch (f) {
				case "nickname": u.nickname = v; break;
				case "sign": u.sign = v; break;
				case "birthday": u.birthday = v; break;
				case "sex": u.sex = v; break;
				case "phone": u.phone = v; break;
				default: u.email = v;
				}
			}
		} else if (act.equals("resetAvatar")) {
			Http.Part file = req.files.get("file");
			if (file == null || file.data.length == 0) return BackendServer.status("0001", "没有头像文件");
			u.avatar = file.data;
			u.avatarVersion++;
			reply.put("response", Json.obj("avatar", avatarUrl(u, req.root())));
		} else {
			return BackendServer.status("0001", "不支持的操作");
		}
		return reply;
	}

	private static String avatarUrl(User u, String root) {
		return u.avatar == null ? "null" : root + "/files/avatar/" + u.id + "_" + u.avatarVersion + ".jpg";
	}

	/** The showMe fields of a user (strings; "null" = empty), plus its account name. */
	static Map<String, Object> profile(User u, String root) {
		Map<String, Object> m = Json.obj("nickname", str(u.nickname), "avatar", avatarUrl(u, root),
				"sign", str(u.sign), "birthday", str(u.birthday), "sex", str(u.sex), "phone", str(u.phone),
				"phone_status", u.phone == null ? "0" : "1", "email", str(u.email),
				"email_status", u.email == null ? "0" : "1");
		m.put("name", u.name);
		return m;
	}

	private static String str(String s) {
		return s == null ? "null" : s;
	}

	/** GET or POST /files/avatar/<id>_<version>.jpg: the user's current avatar. */
	byte[] avatar(String file) {
		String id = file.replaceAll("_.*", "");
		for (User u : users) if (String.valueOf(u.id).equals(id)) return u.avatar;
		return null;
	}
}
