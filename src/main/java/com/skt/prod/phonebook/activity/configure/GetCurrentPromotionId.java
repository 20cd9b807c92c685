/*
 * Sends an empty configure request and turns the reply into a notice id, which goes to the
 * subclass's onSuccess(String), or else reports failure.
 */
package com.skt.prod.phonebook.activity.configure;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetCurrentPromotionId extends PhonebookApi {
	private static String tag = "";

	public GetCurrentPromotionId() {
		super("configure", "GetCurrentPromotionId");
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		return new JSONObject();
	}

	@Override
	public final void onSuccess(JSONObject object) {
		String id = null;
		try {
			id = object.getString("NOTICE_ID");
		} catch (JSONException e) {
			// A missing NOTICE_ID is reported as result code 1 with no message, and the return
			// skips the empty check.
			onFailure(new ApiResult(1, null));
			return;
		}

		// An empty id is a failure too, so subclasses never receive an id that TextUtils2.isEmpty
		// reports as empty.
		if (TextUtils2.isEmpty(id)) {
			onFailure(new ApiResult(1, null));
		} else {
			onSuccess(id);
		}
	}

	public abstract void onSuccess(String noticeId);
}
