package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine's
 * loopback. It answers {@code POST {DUDAO}/app/bookshop/mainservice} by the service code in the
 * form field {@code inputStr}, from data seeded out of {@code stubs/backend/data} and changed by
 * earlier requests, and serves the pages and media under {@code stubs/backend/www} by GET.
 * Starting it points the app at it: system properties {@code dudao.url} and {@code dudao.publicKey}
 * (the app's classes read them when they load).
 */
public final class Backend {
	private static Backend instance;

	public final Store store;
	public final Signs signs;
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final File www;
	private final HttpServer server;
	private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

	private Backend(File dir) throws Exception {
		store = new Store(new File(dir, "data"));
		signs = new Signs();
		www = new File(dir, "www");
		MeService.register(services);
		AccountService.register(services);
		BrandService.register(services);
		VideoService.register(services);
		ShopService.register(services);
		AuthorService.register(services);
		NoteService.register(services);
		TravelService.register(services);
		CommunityService.register(services);
		BookService.register(services);
		HomeService.register(services);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the stand-in once and sets the app's settings to it. */
	public static synchronized Backend start() {
		if (instance == null) {
			try {
				instance = new Backend(new File(System.getProperty("dudao.stubs", "stubs"), "backend"));
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in did not start", e);
			}
			System.setProperty("dudao.url", instance.url());
			System.setProperty("dudao.publicKey", instance.signs.publicKey());
			System.out.println("backend stand-in at " + instance.url());
		}
		return instance;
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		busy.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/app/bookshop/mainservice")) {
				byte[] body = readAll(exchange.getRequestBody());
				Request request = Request.parse(this, exchange.getRequestHeaders().getFirst("Content-Type"), body);
				send(exchange, 200, "application/json;charset=UTF-8", dispatch(request).getBytes(StandardCharsets.UTF_8));
			} else {
				String name = URLDecoder.decode(path.replaceFirst("^/langduzhe", ""), "UTF-8");
				File file = new File(www, name);
				String folder = name.substring(0, name.lastIndexOf('/') + 1);
				if (file.isFile() && file.getCanonicalPath().startsWith(www.getCanonicalPath())) {
					send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
				} else if (services.containsKey(folder)) {
					// a page made from the data: the service registered under its folder, given its name as "id"
					Request request = new Request(this, new JSONObject().put("code", folder).put("id", file.getName()));
					send(exchange, 200, contentType(""), dispatch(request).getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			busy.decrementAndGet();
		}
	}

	/** Waits (up to 5 s) until no request is being answered. */
	public void awaitIdle() throws InterruptedException {
		for (int i = 0; i < 500 && busy.get() > 0; i++) {
			Thread.sleep(10);
		}
	}

	String dispatch(Request request) throws Exception {
		Service service = services.get(request.code());
		if (service == null) {
			throw new IllegalArgumentException("no service " + request.code());
		}
		synchronized (store) {
			return service.answer(request);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".html") || !name.contains(".")) return "text/html;charset=UTF-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		if (name.endsWith(".mp3")) return "audio/mpeg";
		if (name.endsWith(".mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** One service code's handler (or a page folder's, see handle): the reply body for a request. */
	interface Service {
		String answer(Request request) throws Exception;
	}

	/** A reply of the flag/msg shape with the given extra fields. */
	static JSONObject flag(Object flag, String msg) throws Exception {
		return new JSONObject().put("flag", flag).put("msg", msg);
	}

	/** A reply of the status/message shape. */
	static JSONObject status(String status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}
}
