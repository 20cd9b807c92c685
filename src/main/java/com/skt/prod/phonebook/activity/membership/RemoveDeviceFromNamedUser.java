/*
 * Asks the membership service to detach a device from the named user. The body pairs this device's
 * stored line and device ids with the target device id from the constructor, so the caller and the
 * device being removed can differ.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveDeviceFromNamedUser extends PhonebookApi {
	private static String tag = "";

	private long targetDeviceId;

	public RemoveDeviceFromNamedUser(long targetDeviceId) {
		super("membership", "RemoveDeviceFromNamedUser");

		mIsSingletonApi = true;

		this.targetDeviceId = targetDeviceId;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			long lineId = AccountPreferences.getInstance().getLineId();
			long deviceId = AccountPreferences.getInstance().getDeviceId();
			jsonRequest.put("LINE_ID", lineId);
			jsonRequest.put("DEVICE_ID", deviceId);
			// Nothing here compares the target with DEVICE_ID, so a target equal to the own device
			// id is sent as is.
			jsonRequest.put("TARGET_DEVICE_ID", targetDeviceId);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}
}
