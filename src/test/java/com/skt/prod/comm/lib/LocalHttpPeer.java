/*
 * Serves HTTP on a loopback address at a system-chosen port, with this object handling every path.
 * handle() records the method, URI, headers and full body of each request in the public requests
 * list. It then takes the oldest reply queued by reply() and sends its status, headers and body.
 * The reply queue is shared between the test thread and the server's threads, so both sides lock
 * the peer to reach it.
 */
package com.skt.prod.comm.lib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A test HTTP peer on 127.0.0.1: records each request and answers with the replies queued by the
 * test, in order (404 when none is left).
 */
public final class LocalHttpPeer implements HttpHandler {

    /** One request as the peer received it. */
    public static final class Request {
        public String method;
        public String uri;
        public Map<String, List<String>> headers;
        public byte[] body;

        /**
         * Header names are matched ignoring case, and only the first value is returned; the result
         * is null when the header is absent.
         */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final class Reply {
        int status;
        String[] headers;
        byte[] body;
    }

    private final HttpServer server;
    private final LinkedList<Reply> replies = new LinkedList<Reply>();
    /**
     * Synchronized because handle() adds to it from a server thread while the test reads it.
     */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public LocalHttpPeer() throws IOException {
        // Port 0 asks the system for a free port; base() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Queues a reply; headers are name, value pairs. */
    public synchronized LocalHttpPeer reply(int status, byte[] body, String... headers) {
        Reply r = new Reply();
        r.status = status;
        r.body = body;
        r.headers = headers;
        replies.add(r);
        return this;
    }

    /**
     * A null body stays null and is sent with no body; text bodies are encoded as UTF-8.
     */
    public LocalHttpPeer reply(int status, String body, String... headers) {
        return reply(status, body == null ? null : body.getBytes(StandardCharsets.UTF_8), headers);
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.uri = exchange.getRequestURI().toString();
        request.headers = exchange.getRequestHeaders();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads until the stream reports its end, so the whole request body is stored however many
        // chunks it arrives in.
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        request.body = buffer.toByteArray();
        requests.add(request);

        Reply reply;
        synchronized (this) {
            reply = replies.poll();
        }
        if (reply == null) {
            reply = new Reply();
            reply.status = 404;
            reply.headers = new String[0];
        }
        // Headers are taken as name, value pairs; a trailing name with no value is ignored.
        for (int i = 0; i + 1 < reply.headers.length; i += 2) {
            exchange.getResponseHeaders().add(reply.headers[i], reply.headers[i + 1]);
        }
        if (reply.body == null || reply.body.length == 0) {
            // A length of -1 tells the server there is no response body, as for the default 404.
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
        }
        exchange.close();
    }
}
