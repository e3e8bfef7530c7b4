// Stand-in for the scheme's server, written for this project from the app's calls: the HTTP server and its routes.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on 127.0.0.1 only. A request is routed by the last two segments of its path, lower-cased (".../offAuth.svc/Authnew"
 * -> "offauth.svc/authnew"), else by its last segment alone, so every base address the app uses reaches the same handler.
 * Start: java -cp CLASSPATH standin.StandInServer PORT (from the project folder, which holds the data file).
 */
public class StandInServer {

	public final Store store;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer http;
	private final ExecutorService threads = Executors.newCachedThreadPool();

	private StandInServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Starts on the port (0 = a free one), seeded from Store.DATA_FILE. */
	public static StandInServer start(int port) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final StandInServer server = new StandInServer(http, Store.load(new File(Store.DATA_FILE)));
		server.register("", new Handler() {
			@Override
			public String handle(Request request) {
				// The front page: answers the app's reachability checks.
				request.replyType = "text/plain; charset=utf-8";
				return "Stand-in for the scheme's server";
			}
		});
		AuthHandlers.register(server);
		DownloadHandlers.register(server);
		UploadHandlers.register(server);
		SoapHandlers.register(server);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.answer(exchange);
			}
		});
		http.setExecutor(server.threads);
		http.start();
		return server;
	}

	/** Routes requests whose path ends in key (one or two segments, any case) to the handler. */
	public void register(String key, Handler handler) {
		routes.put(key.toLowerCase(), handler);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		threads.shutdown();
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		Request request = new Request(exchange);
		try {
			String[] segments = request.path.toLowerCase().split("/");
			String last = segments.length > 0 ? segments[segments.length - 1] : "";
			Handler handler = segments.length > 1 ? routes.get(segments[segments.length - 2] + "/" + last) : null;
			if (handler == null) {
				handler = routes.get(last);
			}
			if (handler == null) {
				status = 404;
				reply = "No such service: " + request.path;
				request.replyType = "text/plain; charset=utf-8";
			} else {
				reply = handler.handle(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e);
			request.replyType = "text/plain; charset=utf-8";
		}
		byte[] bytes = reply.getBytes(Request.UTF8);
		exchange.getResponseHeaders().set("Content-Type", request.replyType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start(Integer.parseInt(args[0]));
		System.out.println("Stand-in server at " + server.baseUrl());
	}
}
