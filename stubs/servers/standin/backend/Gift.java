/*
 * Part of the backend stand-in (see Backend): the data gift, which moves part of a line's data
 * allowance to another subscriber. That is the carrier's billing service, so this stand-in answers
 * every line as unpaid: CheckDataGift and SendDataGift are refused with 24011, which the app's
 * ErrorMessages shows as gift_data_fail13_dialog ("Your plan does not allow data gifts."). Only a
 * test's own call (allow) gives a line an allowance; a gift then takes its size from it, once the
 * code of the SMS check sent to the giver's number (membership RequestSMSCheck) is the one sent.
 */
package standin.backend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Gift {
	private static final int NOT_IN_PLAN = 24011;
	private static final int OVER_ALLOWANCE = 24009;

	/** The allowance (MB) a test gave each line; a line not here is unpaid. */
	private final Map<Accounts.Line, Long> allowances = new HashMap<Accounts.Line, Long>();

	private Gift() {
	}

	/** This backend's gift part. */
	public static Gift of(Backend backend) {
		return backend.part(Gift.class, Gift::new);
	}

	static void register(Backend backend) {
		Gift part = of(backend);
		backend.api("gift", "CheckDataGift", part::check);
		backend.api("gift", "SendDataGift", part::send);
	}

	/** For a test only: the line may give this many MB. */
	public synchronized void allow(Accounts.Line line, long megabytes) {
		allowances.put(line, megabytes);
	}

	private synchronized JSONObject check(Call call) throws Exception {
		long allowance = allowance(call);
		return new JSONObject().put("POSSIBLE_DATA_GIFT_SIZE", allowance).put("REMAIN_DATA_SIZE", allowance);
	}

	private synchronized JSONObject send(Call call) throws Exception {
		long allowance = allowance(call);
		long size = call.body.optLong("SEND_DATA_SIZE");
		Membership.passSms(call, call.device().line.phone);
		if (size <= 0 || size > allowance) {
			throw new ApiError(OVER_ALLOWANCE, "");
		}
		allowances.put(call.device().line, allowance - size);
		return new JSONObject();
	}

	/** The caller's line allowance; an unpaid line is refused with an empty message, so the app picks its text. */
	private long allowance(Call call) {
		Long allowance = allowances.get(call.device().line);
		if (allowance == null) {
			throw new ApiError(NOT_IN_PLAN, "");
		}
		return allowance;
	}
}
