/*
 * Stand-in for a Microsoft Exchange ActiveSync server: the company's mail server, a whole host program that
 * no served package replaces. One JDK HttpServer on 127.0.0.1 that answers what the app's comm.lib.exchange
 * sends to /Microsoft-Server-ActiveSync, for the one account it holds (Basic authentication; anything else
 * gets 401): OPTIONS (the protocol versions it speaks), Provision (a policy key, then the acknowledgement
 * of that key, which gives the device its policy key) and a Search of the company directory (Directory,
 * the data file directory.tsv), which without a granted policy key gets 449. Requests and replies are
 * WBXML (CodePages). Built with the tests, never into the app; the user types its address() on the app's
 * Exchange account screen.
 */
package standin.exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Shared;

public final class ActiveSync {

	private static final String PATH = "/Microsoft-Server-ActiveSync";
	private static final String VERSIONS = "2.5,12.0,12.1,14.0,14.1";
	private static final String COMMANDS = "Provision,Search";
	private static final String WBXML = "application/vnd.ms-sync.wbxml";
	private static final String POLICY = "Provision/Policies/Policy/";

	private final HttpServer server;
	private final String domain;
	private final String user;
	private final String password;
	private final Directory directory = new Directory();
	private final SecureRandom random = new SecureRandom();
	/** Per device id: the policy keys handed out and not yet acknowledged, and the acknowledged ones. */
	private final Map<String, Set<String>> offered = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> granted = new HashMap<String, Set<String>>();

	private ActiveSync(String domain, String user, String password) throws IOException {
		this.domain = domain;
		this.user = user;
		this.password = password;
		// No executor: requests are served one at a time, on the server's own thread.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this::handle);
	}

	/** Starts the stand-in on a free port with its one account: domain, user name and password. */
	public static ActiveSync start(String domain, String user, String password) throws IOException {
		ActiveSync activeSync = new ActiveSync(domain, user, password);
		activeSync.server.start();
		return activeSync;
	}

	public void stop() {
		server.stop(0);
	}

	/** The server's address as the user types it: host and port. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String method = exchange.getRequestMethod();
			Map<String, String> query = Shared.query(exchange.getRequestURI().getRawQuery());
			String device = query.getOrDefault("DeviceId", "");
			if (!PATH.equals(exchange.getRequestURI().getPath())) {
				send(exchange, 404, null);
			} else if (!signedIn(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + domain + "\"");
				send(exchange, 401, null);
			} else if ("OPTIONS".equals(method)) {
				exchange.getResponseHeaders().add("MS-ASProtocolVersions", VERSIONS);
				exchange.getResponseHeaders().add("MS-ASProtocolCommands", COMMANDS);
				send(exchange, 200, null);
			} else if (!"POST".equals(method)) {
				send(exchange, 405, null);
			} else if ("Provision".equals(query.get("Cmd"))) {
				send(exchange, 200, provision(device, CodePages.read(body)));
			} else if ("Search".equals(query.get("Cmd"))) {
				String policyKey = exchange.getRequestHeaders().getFirst("X-MS-PolicyKey");
				// Any missing or ungranted key gets HTTP 449, whatever protocol version the device
				// sent, unlike Exchange, which from protocol 14.0 answers 200 with a
				// provisioning-required status in the body.
				if (policyKey == null || !keys(granted, device).contains(policyKey)) {
					send(exchange, 449, null); // the device must be provisioned first
				} else {
					send(exchange, 200, search(CodePages.read(body)));
				}
			} else {
				send(exchange, 501, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, null);
		} finally {
			exchange.close();
		}
	}

	/**
	 * A request without a policy key gets a temporary one; the acknowledgement of that key (policy status 1)
	 * gets the device's policy key. An acknowledgement of a key never handed out gets policy status 5.
	 */
	private byte[] provision(String device, Map<String, String> request) throws IOException {
		String acknowledged = request.getOrDefault(POLICY + "PolicyKey", "");
		String key = null;
		if (acknowledged.isEmpty()) {
			key = newKey();
			keys(offered, device).add(key);
		} else if (keys(offered, device).remove(acknowledged) && "1".equals(request.get(POLICY + "Status"))) {
			key = newKey();
			keys(granted, device).add(key);
		}
		// No policy settings (no Data element) are sent, unlike Exchange, whose first Provision
		// reply carries the policy document with the temporary key.
		CodePages.Reply reply = new CodePages.Reply().start("Provision:Provision").text("Provision:Status", "1")
				.start("Provision:Policies").start("Provision:Policy")
				.text("Provision:PolicyType", request.getOrDefault(POLICY + "PolicyType", ""))
				.text("Provision:Status", key == null ? "5" : "1");
		if (key != null) {
			reply.text("Provision:PolicyKey", key);
		}
		return reply.end("Provision:Policy").end("Provision:Policies").end("Provision:Provision").bytes();
	}

	/** The people of the directory that match the query, within the range asked for (e.g. "0-99"). */
	private byte[] search(Map<String, String> request) throws IOException {
		List<Map<String, String>> found = directory.find(request.getOrDefault("Search/Store/Query", ""));
		String range = request.get("Search/Store/Options/Range");
		int from = 0;
		// With no Range element every match is returned, unlike Exchange, which then returns only
		// the first hundred (0-99).
		int to = found.size();
		if (range != null && range.contains("-")) {
			from = Math.min(Integer.parseInt(range.substring(0, range.indexOf('-')).trim()), to);
			to = Math.max(from, Math.min(Integer.parseInt(range.substring(range.indexOf('-') + 1).trim()) + 1, to));
		}
		// The Store carries no Range or Total elements, unlike Exchange, which reports the range
		// returned and the total number of matches.
		CodePages.Reply reply = new CodePages.Reply().start("Search:Search").text("Search:Status", "1")
				.start("Search:Response").start("Search:Store").text("Search:Status", "1");
		for (Map<String, String> person : found.subList(from, to)) {
			reply.start("Search:Result").start("Search:Properties");
			for (Map.Entry<String, String> field : person.entrySet()) {
				reply.text("GAL:" + field.getKey(), field.getValue());
			}
			reply.end("Search:Properties").end("Search:Result");
		}
		return reply.end("Search:Store").end("Search:Response").end("Search:Search").bytes();
	}

	/** Basic credentials of the account: "DOMAIN\\user" or "user", and its password. */
	private boolean signedIn(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return false;
		}
		String credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return false;
		}
		int colon = credentials.indexOf(':');
		if (colon < 0) {
			return false;
		}
		String login = credentials.substring(0, colon);
		int slash = login.indexOf('\\');
		return (slash < 0 || login.substring(0, slash).equalsIgnoreCase(domain))
				&& login.substring(slash + 1).equalsIgnoreCase(user)
				&& credentials.substring(colon + 1).equals(password);
	}

	private String newKey() {
		return Integer.toUnsignedString(random.nextInt());
	}

	private static Set<String> keys(Map<String, Set<String>> keys, String device) {
		return keys.computeIfAbsent(device, d -> new HashSet<String>());
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		Shared.send(exchange, status, WBXML, body == null ? new byte[0] : body);
	}
}
