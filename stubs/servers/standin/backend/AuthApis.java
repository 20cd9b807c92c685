/* Part of the backend stand-in (see Backend): the Auth service, which hands out access tokens. */
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

final class AuthApis {
	private static final long TOKEN_LIFE_MS = 60L * 60 * 1000;

	private AuthApis() {
	}

	static void register(Backend backend) {
		backend.api("authentication", "GetAccessToken", AuthApis::getAccessToken);
	}

	/** AUTH_ID and AUTH_PASSWORD of a device give a new token; a wrong pair is refused with 16001. */
	private static JSONObject getAccessToken(Call call) throws Exception {
		Accounts.Device device = call.backend.accounts.deviceByAuth(call.body.optLong("AUTH_ID", -1));
		if (device == null || !call.body.optString("AUTH_PASSWORD").equals(device.authPassword)) {
			throw new ApiError(16001, "auth invalid");
		}
		device.accessToken = UUID.randomUUID().toString();
		String expires = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
				.format(new Date(System.currentTimeMillis() + TOKEN_LIFE_MS));
		return new JSONObject().put("ACCESS_TOKEN", device.accessToken).put("ENCRYPT_KEY", UUID.randomUUID().toString())
				.put("ACCESS_TOKEN_EXPIRE_YMDT", expires);
	}
}
