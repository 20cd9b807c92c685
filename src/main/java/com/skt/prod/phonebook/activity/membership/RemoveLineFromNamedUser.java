/*
 * Asks the membership service to detach a line from the named user, sending this device's stored
 * line and device ids along with the target line id from the constructor.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveLineFromNamedUser extends PhonebookApi {
	private static String tag = "";

	private long targetLineId;

	public RemoveLineFromNamedUser(long targetLineId) {
		super("membership", "RemoveLineFromNamedUser");

		mIsSingletonApi = true;

		this.targetLineId = targetLineId;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			long lineId = AccountPreferences.getInstance().getLineId();
			long deviceId = AccountPreferences.getInstance().getDeviceId();
			jsonRequest.put("LINE_ID", lineId);
			jsonRequest.put("DEVICE_ID", deviceId);
			// Nothing here compares TARGET_LINE_ID with LINE_ID, so a target equal to the own line
			// is not rejected.
			jsonRequest.put("TARGET_LINE_ID", targetLineId);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}
}
