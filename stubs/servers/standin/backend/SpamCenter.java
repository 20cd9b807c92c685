/*
 * Part of the backend stand-in (see Backend): the SpamCenter user_report service. It keeps the users'
 * reports about numbers (made from the dialer, outside this app) and answers the app's questions
 * about a number, or a list of them, with the counts of those reports: likes, dislikes and the text
 * given most often. A number nobody reported is answered with 9001.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpamCenter {
	/** Per number, its reports: {"Y" or "N" (like), text}. */
	private final Map<String, List<String[]>> reports = new HashMap<String, List<String[]>>();

	private SpamCenter() {
	}

	/** This backend's SpamCenter part. */
	public static SpamCenter of(Backend backend) {
		return backend.part(SpamCenter.class, SpamCenter::new);
	}

	static void register(Backend backend) {
		SpamCenter part = of(backend);
		backend.api("user_report", "GetUserReportAboutPhoneNumberForTPhone", part::aboutNumber);
		backend.api("user_report", "GetUserReportAboutPhoneNumberListForTPhone", part::aboutNumbers);
	}

	/** A user's report about a number, as the dialer sends it: a like or a dislike, with a text. */
	public synchronized void report(String phone, boolean like, String text) {
		reports.computeIfAbsent(Membership.digits(phone), key -> new ArrayList<String[]>()).add(new String[] {like ? "Y" : "N", text});
	}

	private synchronized JSONObject aboutNumber(Call call) throws Exception {
		call.device();
		JSONObject counts = counts(call.need("PHONE_NUMBER"));
		if (counts == null) {
			throw new ApiError(9001, "no reports");
		}
		return counts;
	}

	private synchronized JSONObject aboutNumbers(Call call) throws Exception {
		call.device();
		JSONArray numbers = call.body.optJSONArray("PHONE_NUMBER_LIST");
		JSONArray answers = new JSONArray();
		for (int i = 0; numbers != null && i < numbers.length(); i++) {
			String phone = numbers.getJSONObject(i).optString("PHONE_NUMBER");
			JSONObject counts = counts(phone);
			JSONObject answer = new JSONObject().put("PHONE_NUMBER", phone).put("RET_CODE", counts == null ? 9001 : 0);
			answers.put(counts == null ? answer : answer.put("DATA", counts));
		}
		return new JSONObject().put("PHONE_NUMBER_LIST", answers);
	}

	/** LIKE_CNT, DISLIKE_CNT and the most given text of a number's reports; null when it has none. */
	private JSONObject counts(String phone) throws Exception {
		List<String[]> kept = reports.get(Membership.digits(phone));
		if (kept == null) {
			return null;
		}
		int likes = 0;
		Map<String, Integer> texts = new HashMap<String, Integer>();
		String displayText = "";
		for (String[] report : kept) {
			likes += "Y".equals(report[0]) ? 1 : 0;
			int times = texts.merge(report[1], 1, Integer::sum);
			if (times > texts.getOrDefault(displayText, 0)) {
				displayText = report[1];
			}
		}
		return new JSONObject().put("DISPLAY_TEXT", displayText).put("LIKE_CNT", likes).put("DISLIKE_CNT", kept.size() - likes);
	}
}
