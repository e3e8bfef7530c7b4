// Stand-in for the scheme's server, written for this project from the app's calls: one parsed request.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;

/**
 * Method, path, headers, raw body, and the form fields of a urlencoded or multipart/form-data body (and of the
 * query string). Field names match without regard to case, as the app sends both "Uname" and "uname".
 */
public class Request {

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	public final String method;
	public final String path;
	public final byte[] body;
	/** Content type of the reply; handlers that answer JSON, SOAP or a file set it. */
	public String replyType = "text/xml; charset=utf-8";

	private final Map<String, List<String>> headers;
	private final Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	Request(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		headers = exchange.getRequestHeaders();
		body = readAll(exchange.getRequestBody());
		parseUrlEncoded(exchange.getRequestURI().getRawQuery());
		String type = header("Content-Type");
		if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			parseUrlEncoded(new String(body, LATIN1));
		} else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(type);
		}
	}

	/** The form field, or null when the request has none of that name. */
	public String field(String name) {
		return fields.get(name);
	}

	public String header(String name) {
		List<String> values = headers.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** The raw body as UTF-8 text (JSON, SOAP). */
	public String text() {
		return new String(body, UTF8);
	}

	private void parseUrlEncoded(String text) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void parseMultipart(String type) {
		int at = type.toLowerCase().indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
		String all = new String(body, LATIN1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			int n = head.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			fields.put(name, new String(value.getBytes(LATIN1), UTF8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
