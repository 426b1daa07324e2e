package backend;

import static backend.Http.esc;

import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the plain HTML pages the app opens in its web view. Travel notes
 * (/meguide/travel: showlist, show, edit and the edit form's save), hotels, tickets, car rental,
 * about, feedback and the member's score detail, each computed from the data and what users
 * stored. Run under the server's state lock.
 */
final class Pages {

	private final Accounts accounts;
	private final Footprints footprints;
	private final Scenics scenics;
	private final Map<String, Object> app;

	Pages(Accounts accounts, Footprints footprints, Scenics scenics, Map<String, Object> app) {
		this.accounts = accounts;
		this.footprints = footprints;
		this.scenics = scenics;
		this.app = app;
	}

	private static Http.Reply login() {
		return Http.Reply.html("请先登录", "<p>登录已过期或尚未登录，请在应用中重新登录。</p>");
	}

	private String cityName(Map<String, Object> s) {
		Map<String, Object> c = scenics.city(String.valueOf(s.get("city")));
		return c == null ? "" : String.valueOf(c.get("name"));
	}

	// /meguide/travel?do=showlist|show|edit|save [&access_token] [&id] [&title&comment]
	Http.Reply travel(Http.Request req) {
		String act = req.text("do");
		String token = req.text("access_token");
		Accounts.User u = accounts.user(req.p("access_token"));
		if (act.equals("showlist") || act.isEmpty()) {
			if (!token.isEmpty() && u == null) return login();
			StringBuilder b = new StringBuilder("<ul>");
			List<Footprints.Travel> list = footprints.travels(u);
			for (Footprints.Travel t : list) {
				String link = u != null ? "/meguide/travel?do=edit&id=" + t.id + "&access_token=" + esc(token)
						: "/meguide/travel?do=show&id=" + t.id;
				b.append("<li><a href=\"").append(link).append("\">").append(esc(t.title)).append("</a> ")
						.append(esc(t.date)).append("，").append(t.footprints.size()).append("个足迹</li>");
			}
			b.append("</ul>");
			if (list.isEmpty()) b.append("<p>还没有游记。在足迹页选择足迹即可生成游记。</p>");
			return Http.Reply.html(u != null ? "我的游记" : "游记", b.toString());
		}
		Footprints.Travel t = footprints.travel((int) Json.num(req.p("id")));
		if (act.equals("show")) {
			return t == null ? Http.Reply.notFound() : Http.Reply.html(t.title, note(t));
		}
		if (u == null) return login();
		if (t == null || t.userId != u.id) return Http.Reply.notFound();
		String saved = "";
		if (act.equals("save")) {
			if (req.p("title") != null) t.title = req.p("title");
			if (req.p("comment") != null) t.comment = req.p("comment");
			saved = "<p>已保存。</p>";
		} else if (!act.equals("edit")) {
			return Http.Reply.notFound();
		}
		String form = "<form method=\"post\" action=\"/meguide/travel\">"
				+ "<input type=\"hidden\" name=\"do\" value=\"save\"><input type=\"hidden\" name=\"id\" value=\"" + t.id + "\">"
				+ "<input type=\"hidden\" name=\"access_token\" value=\"" + esc(token) + "\">"
				+ "<p>标题 <input name=\"title\" value=\"" + esc(t.title) + "\"></p>"
				+ "<p>备注 <textarea name=\"comment\">" + esc(t.comment) + "</textarea></p>"
				+ "<p><input type=\"submit\" value=\"保存\"></p></form>";
		return Http.Reply.html("编辑游记", saved + form + note(t));
	}

	private String note(Footprints.Travel t) {
		StringBuilder b = new StringBuilder("<p>").append(esc(t.comment)).append("</p>");
		for (int id : t.footprints) {
			Footprints.Footprint f = footprints.footprint(id);
			if (f == null) continue;
			b.append("<h3>").append(esc(f.title)).append("</h3><p>").append(esc(f.date)).append(" ")
					.append(esc(f.address)).append("</p><p>").append(esc(f.text)).append("</p>");
			for (Footprints.Upload up : footprints.media(f)) {
				String src = "/files/uploads/" + up.userId + "/" + up.name;
				b.append(up.type == 1 ? "<img width=\"200\" src=\"" + src + "\">" : "<a href=\"" + src + "\">" + esc(up.uploadName) + "</a>")
						.append(" ").append(esc(up.comment)).append("<br>");
			}
		}
		return b.toString();
	}

	// /hotel [?city=id]
	Http.Reply hotel(Http.Request req) {
		StringBuilder b = new StringBuilder();
		Map<String, Object> city = scenics.city(req.text("city"));
		if (city == null) {
			b.append("<p>选择城市：</p><ul>");
			for (Map<String, Object> c : scenics.cities()) {
				b.append("<li><a href=\"/hotel?city=").append(c.get("id")).append("\">").append(esc(c.get("name"))).append("</a></li>");
			}
			return Http.Reply.html("酒店预订", b.append("</ul>").toString());
		}
		b.append("<p>").append(esc(city.get("name"))).append("的景区周边酒店：</p><ul>");
		for (Map<String, Object> s : scenics.allScenics()) {
			if (s.get("city").equals(city.get("id"))) b.append("<li>").append(esc(s.get("name"))).append("周边</li>");
		}
		return Http.Reply.html("酒店预订", b.append("</ul>").toString());
	}

	// /ticket?type=scenic [&id] | flight [&from&to]
	Http.Reply ticket(Http.Request req) {
		StringBuilder b = new StringBuilder();
		if (req.text("type").equals("flight")) {
			Map<String, Object> from = scenics.city(req.text("from")), to = scenics.city(req.text("to"));
			if (from != null && to != null) {
				double[] a = centre(from), c = centre(to);
				b.append("<p>").append(esc(from.get("name"))).append(" → ").append(esc(to.get("name"))).append("，航程约")
						.append(Math.round(Scenics.km(a[0], a[1], c[0], c[1]))).append("公里。</p>");
			}
			b.append("<form action=\"/ticket\"><input type=\"hidden\" name=\"type\" value=\"flight\">");
			for (String side : new String[] { "from", "to" }) {
				b.append("<select name=\"").append(side).append("\">");
				for (Map<String, Object> c : scenics.cities()) {
					b.append("<option value=\"").append(c.get("id")).append("\">").append(esc(c.get("name"))).append("</option>");
				}
				b.append("</select> ");
			}
			return Http.Reply.html("机票预订", b.append("<input type=\"submit\" value=\"查询\"></form>").toString());
		}
		b.append("<table><tr><th>景区</th><th>城市</th><th>门票</th></tr>");
		for (Map<String, Object> s : scenics.allScenics()) {
			if (!req.text("id").isEmpty() && !req.text("id").equals(String.valueOf(s.get("id")))) continue;
			b.append("<tr><td>").append(esc(s.get("name"))).append("</td><td>").append(esc(cityName(s)))
					.append("</td><td>").append(Scenics.price(s)).append("</td></tr>");
		}
		return Http.Reply.html("景点门票", b.append("</table>").toString());
	}

	private double[] centre(Map<String, Object> city) {
		double lat = 0, lng = 0;
		int n = 0;
		for (Map<String, Object> s : scenics.allScenics()) {
			if (s.get("city").equals(city.get("id"))) {
				lat += ((Number) s.get("lat")).doubleValue();
				lng += ((Number) s.get("lng")).doubleValue();
				n++;
			}
		}
		return n == 0 ? new double[2] : new double[] { lat / n, lng / n };
	}

	// /rental?type=car
	Http.Reply rental(Http.Request req) {
		StringBuilder b = new StringBuilder("<p>可在以下景区取车：</p><ul>");
		for (Map<String, Object> s : scenics.allScenics()) {
			b.append("<li>").append(esc(cityName(s))).append(" ").append(esc(s.get("name"))).append("</li>");
		}
		return Http.Reply.html("租车", b.append("</ul>").toString());
	}

	// /info/about.html?type=2
	Http.Reply about() {
		return Http.Reply.html("关于", "<p>" + esc(app.get("name")) + " " + esc(app.get("version")) + "</p><p>收录"
				+ scenics.allScenics().size() + "个景区。</p>");
	}

	// /info/feedback.html?type=TYPE&access_token=...; the form posts text back here, to the log
	Http.Reply feedback(Http.Request req) {
		Accounts.User u = accounts.user(req.p("access_token"));
		if (req.p("text") != null && !req.text("text").trim().isEmpty()) {
			System.out.println("backend: feedback from " + (u == null ? "?" : u.name) + ": " + req.text("text").trim());
			return Http.Reply.html("意见反馈", "<p>感谢您的反馈！</p>");
		}
		return Http.Reply.html("意见反馈", "<form method=\"post\" action=\"/info/feedback.html\">"
				+ "<input type=\"hidden\" name=\"type\" value=\"" + esc(req.text("type")) + "\">"
				+ "<input type=\"hidden\" name=\"access_token\" value=\"" + esc(req.text("access_token")) + "\">"
				+ "<textarea name=\"text\"></textarea><p><input type=\"submit\" value=\"提交\"></p></form>");
	}

	// /member/center/scoredetail?access_token=...: 5 points a footprint, 10 a travel note
	Http.Reply score(Http.Request req) {
		Accounts.User u = accounts.user(req.p("access_token"));
		if (u == null) return login();
		int prints = footprints.of(u).size(), notes = footprints.travels(u).size();
		return Http.Reply.html("积分明细", "<p>" + esc(u.nickname != null ? u.nickname : u.name) + "</p><ul><li>足迹 "
				+ prints + " × 5 = " + prints * 5 + "</li><li>游记 " + notes + " × 10 = " + notes * 10 + "</li></ul><p>共 "
				+ (prints * 5 + notes * 10) + " 分</p>");
	}
}
