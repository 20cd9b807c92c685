package com.skt.prod.phonebook.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * A stand-in for the phonebook backend on 127.0.0.1: records every JSON message posted to it and
 * answers each with {"HEADER":{"RET_CODE":code},"BODY":body}. Tests aim a request here through its
 * public base URL field.
 */
public final class LocalApiServer implements AutoCloseable {
	private final HttpServer server;
	private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
	private volatile int retCode = 0;
	private volatile JSONObject replyBody = new JSONObject();

	public LocalApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/goldgw/";
	}

	public LocalApiServer reply(int code, JSONObject body) {
		retCode = code;
		replyBody = body;
		return this;
	}

	public List<JSONObject> received() {
		return received;
	}

	/** The last message posted, or null before any. */
	public JSONObject lastRequest() {
		synchronized (received) {
			return received.isEmpty() ? null : received.get(received.size() - 1);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buf.write(chunk, 0, n);
			}
			received.add(new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
			JSONObject reply = new JSONObject();
			reply.put("HEADER", new JSONObject().put("RET_CODE", retCode).put("RET_MSG", ""));
			reply.put("BODY", replyBody);
			byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
