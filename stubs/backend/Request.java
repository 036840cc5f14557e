package backend;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request to the backend stand-in: the {@code inputStr} object, its sign and its uploaded files. */
final class Request {
	final JSONObject input;
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Backend backend;

	Request(Backend backend, JSONObject input) {
		this.backend = backend;
		this.input = input;
	}

	static Request parse(Backend backend, String contentType, byte[] body) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			readMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body, fields, files);
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		Request request = new Request(backend, new JSONObject(fields.get("inputStr")));
		request.files.putAll(files);
		System.out.println("backend stand-in <- " + request.input);
		return request;
	}

	/** Splits a multipart body into its text fields and its files. */
	private static void readMultipart(String boundary, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				files.put(name.group(1), bytes);
			} else {
				fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	String code() {
		return input.optString("code");
	}

	/** A field of the request; "" when it is absent. */
	String str(String key) {
		return input.optString(key, "");
	}

	int num(String key, int fallback) {
		return input.optInt(key, fallback);
	}

	/** The fields of the sign, in the order the app's RSAUtils wrote them. */
	String[] sign() throws Exception {
		return backend.signs.open(str("sign"));
	}

	/** A field the app encrypted whole (RSAUtils.getSignPwd), opened. */
	String opened(String key) throws Exception {
		return String.join("#", backend.signs.open(str(key)));
	}

	/** The caller: the sign's user id. */
	String userId() throws Exception {
		return sign()[0];
	}

	Store store() {
		return backend.store;
	}
}
