/*
 * Part of the backend stand-in (see Backend): the reports the app sends, kept in the order they came.
 * Stat events to the stat server's /tpgg/ReportClientInfo (a signed report: KEY is the MD5 of the
 * payload's MD5, the category and the app id), crash logs (goldgw ReportCrashLog) and usage
 * statistics (goldgw UpdateClientStat).
 */
package standin.backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class Reports {
	/** Stat events whose KEY matched: APP_ID, CATEGORY, KEY, PAYLOAD. */
	public final List<JSONObject> statEvents = new CopyOnWriteArrayList<JSONObject>();
	/** ReportCrashLog BODYs: INPUT_DEVICE_INFO, INPUT_CRASH_LOG. */
	public final List<JSONObject> crashLogs = new CopyOnWriteArrayList<JSONObject>();
	/** UpdateClientStat BODYs: the device's ids and versions, STAT items, ADD_INFO. */
	public final List<JSONObject> clientStats = new CopyOnWriteArrayList<JSONObject>();

	private Reports() {
	}

	static void register(Backend backend) {
		Reports reports = of(backend);
		backend.page("/tpgg/ReportClientInfo", reports::clientInfo);
		backend.api("goldgw", "ReportCrashLog", call -> {
			call.need("INPUT_CRASH_LOG");
			reports.crashLogs.add(call.body);
			return new JSONObject();
		});
		backend.api("goldgw", "UpdateClientStat", call -> {
			call.need("STAT");
			reports.clientStats.add(call.body);
			return new JSONObject();
		});
	}

	/** The reports of this stand-in. */
	public static Reports of(Backend backend) {
		return backend.part(Reports.class, Reports::new);
	}

	/** Keeps a stat event whose KEY signs its payload; a wrong KEY is refused with 10001. */
	private void clientInfo(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws Exception {
		JSONObject report = new JSONObject(new String(body, StandardCharsets.UTF_8));
		String key = md5(md5(report.getJSONObject("PAYLOAD").toString()) + "/" + report.getString("CATEGORY") + "/"
				+ report.getString("APP_ID"));
		int code = key.equals(report.optString("KEY")) ? 0 : 10001;
		if (code == 0) {
			statEvents.add(report);
		}
		Backend.reply(exchange, code, "", null);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
