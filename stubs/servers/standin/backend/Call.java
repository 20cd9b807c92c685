/* Part of the backend stand-in (see Backend): one posted envelope, its HEADER and BODY. */
package standin.backend;

import org.json.JSONObject;

public final class Call {
	public final Backend backend;
	public final JSONObject header;
	public final JSONObject body;

	Call(Backend backend, JSONObject header, JSONObject body) {
		this.backend = backend;
		this.header = header;
		this.body = body;
	}

	/** The caller's user id: the BODY's USER_ID, else the HEADER's. */
	public long userId() {
		return body.has("USER_ID") ? body.optLong("USER_ID") : header.optLong("USER_ID");
	}

	/**
	 * The device whose HEADER ACCESS_TOKEN this is; an unknown or missing token is refused with 16002,
	 * on which the app asks for a new token and tries once more.
	 */
	public Accounts.Device device() {
		Accounts.Device device = backend.accounts.deviceByToken(header.optString("ACCESS_TOKEN", null));
		if (device == null) {
			throw new ApiError(16002, "access token invalid");
		}
		return device;
	}

	/** A BODY value that the API can't do without; its absence is refused as a bad request. */
	public String need(String key) {
		String value = body.optString(key, null);
		if (value == null || value.length() == 0) {
			throw new ApiError(10001, key + " missing");
		}
		return value;
	}
}
