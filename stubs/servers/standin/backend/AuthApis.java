/*
 * Part of the backend stand-in (see Backend): the Auth service, which hands out access tokens and web
 * session keys, and sends and checks the codes that verify an email address.
 */
package standin.backend;

import java.util.UUID;

import org.json.JSONObject;

final class AuthApis {
	private static final long TOKEN_LIFE_MS = 60L * 60 * 1000;

	private AuthApis() {
	}

	static void register(Backend backend) {
		backend.api("authentication", "GetAccessToken", AuthApis::getAccessToken);
		backend.api("authentication", "GetSessionKey", AuthApis::getSessionKey);
		backend.api("verification", "RequestEmailCheck", call -> new JSONObject().put("EMAIL_CHECK_REQ_ID",
				call.backend.accounts.newCheck(call.need("EMAIL_ADDR")).id));
		backend.api("verification", "VerifyEmail", AuthApis::verifyEmail);
	}

	private static Accounts.Device device(Call call) {
		Accounts.Device device = call.backend.accounts.deviceByAuth(call.body.optLong("AUTH_ID", -1));
		if (device == null || !call.body.optString("AUTH_PASSWORD").equals(device.authPassword)) {
			throw new ApiError(16001, "auth invalid");
		}
		return device;
	}

	/** AUTH_ID and AUTH_PASSWORD of a device give a new token; a wrong pair is refused with 16001. */
	private static JSONObject getAccessToken(Call call) throws Exception {
		Accounts.Device device = device(call);
		device.accessToken = UUID.randomUUID().toString();
		return new JSONObject().put("ACCESS_TOKEN", device.accessToken).put("ENCRYPT_KEY", UUID.randomUUID().toString())
				.put("ACCESS_TOKEN_EXPIRE_YMDT", Backend.ymdt(System.currentTimeMillis() + TOKEN_LIFE_MS));
	}

	/** The key the app's web pages carry for this device's session; a wrong pair 16001. */
	private static JSONObject getSessionKey(Call call) throws Exception {
		Accounts.Device device = device(call);
		device.sessionKey = UUID.randomUUID().toString();
		return new JSONObject().put("SESSION_KEY", device.sessionKey)
				.put("SESSION_KEY_EXPIRE_YMDT", Backend.ymdt(System.currentTimeMillis() + TOKEN_LIFE_MS));
	}

	/**
	 * RESULT_CODE 0 for the code emailed to the address (the check is then verified for the
	 * sign-up or password reset that sends it again); else 1 with DETAIL_RESULT_CODE 16005 for a
	 * wrong code, 16006 for one too old.
	 */
	private static JSONObject verifyEmail(Call call) throws Exception {
		Accounts.Check check = call.backend.accounts.check(call.body.optLong("EMAIL_CHECK_REQ_ID", -1));
		int detail = 0;
		if (check == null || !check.address.equalsIgnoreCase(call.body.optString("EMAIL_ADDR"))
				|| !check.code.equals(call.body.optString("EMAIL_CHECK_CODE"))) {
			detail = 16005;
		} else if (check.expired(Membership.EMAIL_LIFE_MS)) {
			detail = 16006;
		} else {
			check.verified = true;
		}
		return new JSONObject().put("RESULT_CODE", detail == 0 ? 0 : 1).put("DETAIL_RESULT_CODE", detail);
	}
}
