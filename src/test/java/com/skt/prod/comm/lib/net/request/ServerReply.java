/*
 * Builds an ApiResponse from a code, message and body and stores it on the task. It then runs the
 * task's two completion steps in the order the async task would, and returns the ApiResult that
 * onPostExecute received.
 */
package com.skt.prod.comm.lib.net.request;

import org.json.JSONObject;

/**
 * Hands a server answer to an API task the way ApiAsyncTask does once its request returns: the
 * task's post-processing of the body (on the worker thread in the app), then onPostExecute, which
 * calls onSuccess or onFailure. There is no backend, so tests use this to feed the answers.
 */
public final class ServerReply {

	private ServerReply() {
	}

	/** A reply with result code 0 and this body. */
	public static ApiResult deliver(ApiAsyncTask task, JSONObject body) {
		return deliver(task, 0, null, body);
	}

	/** A reply with the given result code and message (a server-side error when not 0). */
	public static ApiResult deliver(ApiAsyncTask task, int resultCode, String message, JSONObject body) {
		ApiResponse response = new ApiResponse();
		response.mResultCode = resultCode;
		response.mResultMessage = message;
		response.mResultBody = body;
		// The response is stored first, because the post-processing and the callbacks run after it
		// and may read it from the task.
		task.mResponse = response;
		// The returned result is whatever doInBackgroundPostExecute produces, which may differ
		// from the code and message given here.
		ApiResult result = task.doInBackgroundPostExecute(new ApiResult(resultCode, message), body);
		task.onPostExecute(result);
		return result;
	}

	/** The JSON body the task would send. */
	public static JSONObject body(ApiAsyncTask task) {
		// This lets a test check the request JSON without sending anything.
		return task.makeBody();
	}
}
