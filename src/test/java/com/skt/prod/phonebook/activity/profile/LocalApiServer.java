package com.skt.prod.phonebook.activity.profile;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's API gateway played on 127.0.0.1: it keeps each posted request (HEADER and BODY) and
 * answers {"HEADER":{"RET_CODE":code},"BODY":body}.
 */
public final class LocalApiServer implements AutoCloseable {

	private final HttpServer server;
	public final List<JSONObject> requests = new ArrayList<JSONObject>();
	private volatile int retCode;
	private volatile JSONObject replyBody = new JSONObject();

	public LocalApiServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				synchronized (requests) {
					requests.add(new JSONObject(bytes.toString(StandardCharsets.UTF_8.name())));
				}
				byte[] reply = new JSONObject().put("HEADER", new JSONObject().put("RET_CODE", retCode))
						.put("BODY", replyBody).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, reply.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply);
				}
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/goldgw/";
	}

	public LocalApiServer reply(int code, JSONObject body) {
		this.retCode = code;
		this.replyBody = body;
		return this;
	}

	public JSONObject lastRequest() {
		synchronized (requests) {
			return requests.isEmpty() ? null : requests.get(requests.size() - 1);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
