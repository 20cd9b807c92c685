/*
 * Mutable result holder: both public fields are set at construction and hooks may rewrite them
 * later.
 */
package com.skt.prod.comm.lib.net.request;

/**
 * Outcome of one API step: a numeric result code (0 is success) and the server's or the
 * library's message. Tasks pass it through their pre- and post-hooks and change it in place.
 */
public class ApiResult {

	public int mResultCode;
	public String mResultMessage;

	public ApiResult(int resultCode, String resultMessage) {
		mResultCode = resultCode;
		mResultMessage = resultMessage;
	}

	@Override
	public String toString() {
		// Example: code 0 with a null message prints ApiResult{0, null}.
		return "ApiResult{" + mResultCode + ", " + mResultMessage + "}";
	}
}
