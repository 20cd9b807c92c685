/* Part of the backend stand-in (see Backend): an API's refusal, sent as HEADER.RET_CODE. */
package standin.backend;

import org.json.JSONObject;

public final class ApiError extends RuntimeException {
	final int code;
	final JSONObject body;

	public ApiError(int code, String message) {
		this(code, message, null);
	}

	public ApiError(int code, String message, JSONObject body) {
		super(message);
		this.code = code;
		this.body = body;
	}
}
