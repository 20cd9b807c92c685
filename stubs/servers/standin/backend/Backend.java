/*
 * Stand-in for the phonebook backend: the maker's service, which can't be had here and which no served
 * package replaces. One JDK HttpServer on 127.0.0.1 that answers what the app sends (the API envelope of
 * comm.lib.net.request.BaseApiRequest, uploads, downloads and pages) from what it keeps in memory. It is
 * built with the tests, never into the app; the app reaches it through the system property
 * phonebook.server (business.ServerConfig).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.json.JSONObject;

import standin.Shared;

public final class Backend {

	/** One API of the envelope: gives the reply's BODY, or throws ApiError for a RET_CODE. */
	public interface Api {
		JSONObject call(Call call) throws Exception;
	}

	/** A plain HTTP path (upload, download, page): writes the whole reply. */
	public interface Page {
		void serve(HttpExchange exchange, byte[] body) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final TreeMap<String, Page> pages = new TreeMap<String, Page>();
	private final Map<String, JSONObject> lastBodies = new java.util.concurrent.ConcurrentHashMap<String, JSONObject>();
	private final Map<Class<?>, Object> parts = new java.util.concurrent.ConcurrentHashMap<Class<?>, Object>();
	/** The users, lines, devices and codes that the membership APIs keep; the other parts read them. */
	public final Accounts accounts = new Accounts();
	/** While set, the service is down for maintenance: every API answers 9000 with this message. */
	public volatile String maintenance;

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		AuthApis.register(this);
		Membership.register(this);
		Configure.register(this);
		Reports.register(this);
		Search.register(this);
		Bizcomm.register(this);
		SpamCenter.register(this);
		Gift.register(this);
		WebPages.register(this);
		SyncDataApis.register(this);
		ContactApis.register(this);
		GroupApis.register(this);
		ProfileApis.register(this);
		Photos.register(this);
	}

	/** Starts the stand-in on the port (0 for any free one). */
	public static Backend start(int port) throws IOException {
		Backend backend = new Backend(port);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	/** The value for phonebook.server: scheme, host and port. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Registers an API of the envelope under its HEADER DOMAIN and API. */
	public void api(String domain, String api, Api handler) {
		apis.put(domain + "/" + api, handler);
	}

	/** The BODY of the last envelope posted to this API, or null before any. */
	public JSONObject lastBody(String domain, String api) {
		return lastBodies.get(domain + "/" + api);
	}

	/** The part of this stand-in of the type (one that keeps state of its own), made on first use. */
	<T> T part(Class<T> type, Supplier<T> make) {
		return type.cast(parts.computeIfAbsent(type, key -> make.get()));
	}

	/** Registers a path; a path ending in '/' serves everything below it. */
	public void page(String path, Page handler) {
		pages.put(path, handler);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			Page page = findPage(path);
			if (page != null) {
				page.serve(exchange, body);
			} else if ("POST".equals(exchange.getRequestMethod())) {
				envelope(exchange, new JSONObject(new String(body, StandardCharsets.UTF_8)));
			} else {
				Shared.send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Shared.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private Page findPage(String path) {
		Page exact = pages.get(path);
		if (exact != null) {
			return exact;
		}
		for (Map.Entry<String, Page> e = pages.floorEntry(path); e != null; e = pages.lowerEntry(e.getKey())) {
			if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
				return e.getValue();
			}
		}
		return null;
	}

	private void envelope(HttpExchange exchange, JSONObject request) throws Exception {
		JSONObject header = request.optJSONObject("HEADER");
		JSONObject body = request.optJSONObject("BODY");
		Call call = new Call(this, header == null ? new JSONObject() : header, body == null ? new JSONObject() : body);
		String key = call.header.optString("DOMAIN") + "/" + call.header.optString("API");
		lastBodies.put(key, call.body);
		Api api = apis.get(key);
		int code = 0;
		String message = "";
		JSONObject replyBody;
		if (api == null) {
			code = 404;
			message = "no such API";
			replyBody = new JSONObject();
		} else if (maintenance != null) {
			code = 9000;
			replyBody = new JSONObject().put("RET_MESSAGE", maintenance);
		} else {
			try {
				replyBody = api.call(call);
			} catch (ApiError e) {
				code = e.code;
				message = e.getMessage();
				replyBody = e.body;
			}
		}
		reply(exchange, code, message, replyBody);
	}

	/** Writes an envelope reply: HEADER RET_CODE and RET_MSG, and the BODY (empty for none). */
	static void reply(HttpExchange exchange, int code, String message, JSONObject body) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("HEADER", new JSONObject().put("RET_CODE", code).put("RET_MSG", message));
		reply.put("BODY", body == null ? new JSONObject() : body);
		Shared.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A time as the service writes its *_YMDT values. */
	static String ymdt(long time) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(time));
	}
}
