/*
 * Plain mutable holder that request code fills field by field once a reply or a local error is
 * known.
 */
package com.skt.prod.comm.lib.net.request;

import org.json.JSONObject;

/**
 * What one request brought back: the result code and message from the reply HEADER (or a local
 * code such as 99, 100 or 101), the reply BODY, and image bytes when the server answered with an
 * image instead of JSON.
 */
public class ApiResponse {

	public int mResultCode;
	public String mResultMessage;
	public JSONObject mResultBody;
	public byte[] mResultImage;

	public ApiResponse() {
		// These match Java's field defaults, so a fresh object reads as code 0 with no message,
		// body or image.
		mResultCode = 0;
		mResultMessage = null;
		mResultBody = null;
		mResultImage = null;
	}
}
