package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in: the request and reply of one HTTP exchange. Reads the query string, a
 * url-encoded form (PHP-style names such as querys[id], an empty name as in "=login", a bare name
 * without "=") and multipart/form-data (the file part and text parts, whose charset defaults to
 * ISO-8859-1 as the app's httpmime sends them). Every parameter is kept by name, the last value
 * winning.
 */
final class Http {

	private Http() {
	}

	/** One uploaded file part. */
	static final class Part {
		final String fileName;
		final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	static final class Request {
		final String method;
		final String path;
		/** host:port as the client addressed the server, for absolute URLs in replies. */
		final String host;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, Part> files = new LinkedHashMap<>();

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
			form(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				multipart(body, attribute(type, "boundary"));
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		/** The parameter's value, or null when it is absent. */
		String p(String name) {
			return params.get(name);
		}

		/** The parameter's value, or "" when it is absent. */
		String text(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The server root as the client reached it, e.g. http://127.0.0.1:8090. */
		String root() {
			return "http://" + host;
		}

		private void form(String raw) {
			if (raw == null || raw.isEmpty()) return;
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(name), decode(value));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		private void multipart(byte[] body, String boundary) {
			if (boundary == null) return;
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				start += 2; // CRLF after the delimiter
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headersEnd < 0) break;
				int next = indexOf(body, delim, headersEnd + 4);
				if (next < 0) break;
				String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
				int dataEnd = next - 2; // CRLF before the next delimiter
				byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
				System.arraycopy(body, headersEnd + 4, data, 0, data.length);
				String name = null;
				String fileName = null;
				Charset charset = StandardCharsets.ISO_8859_1;
				for (String line : headers.split("\r\n")) {
					String lower = line.toLowerCase();
					if (lower.startsWith("content-disposition:")) {
						name = attribute(line, "name");
						fileName = attribute(line, "filename");
					} else if (lower.startsWith("content-type:")) {
						String cs = attribute(line, "charset");
						if (cs != null) {
							try {
								charset = Charset.forName(cs);
							} catch (Exception e) {
								// unknown charset: keep ISO-8859-1
							}
						}
					}
				}
				if (name != null) {
					if (fileName != null) {
						files.put(name, new Part(fileName, data));
					} else {
						params.put(name, new String(data, charset));
					}
				}
				pos = next;
			}
		}
	}

	/** A header attribute such as boundary=..., name="..." (quotes removed); null if absent. */
	static String attribute(String header, String key) {
		for (String piece : header.split(";")) {
			String t = piece.trim();
			int eq = t.indexOf('=');
			if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = t.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
				return v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** What the server sends back: always a fixed-length body. */
	static final class Reply {
		final int code;
		final String type;
		final byte[] body;
		/** The status string of a JSON reply, for the log line. */
		final String status;

		Reply(int code, String type, byte[] body, String status) {
			this.code = code;
			this.type = type;
			this.body = body;
			this.status = status;
		}

		static Reply json(Map<String, Object> obj) {
			return new Reply(200, "application/json; charset=UTF-8",
					Json.write(obj).getBytes(StandardCharsets.US_ASCII), String.valueOf(obj.get("status")));
		}

		static Reply html(String title, String body) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
					+ "</title></head><body><h2>" + esc(title) + "</h2>\n" + body + "\n</body></html>\n";
			return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8), "html");
		}

		static Reply bytes(String type, byte[] data) {
			return new Reply(200, type, data, type);
		}

		static Reply notFound() {
			return new Reply(404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.UTF_8), "404");
		}
	}

	/** Escapes text for HTML. */
	static String esc(Object o) {
		String s = o == null ? "" : o.toString();
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
