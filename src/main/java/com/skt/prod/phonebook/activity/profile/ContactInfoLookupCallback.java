/*
 * Detail request for one phone number whose success handler copies the returned number, name and
 * photo key into the unsaved-profile screen and then redraws the profile.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.bizcomm2.BizcommDetailRequest;

import org.json.JSONObject;

final class ContactInfoLookupCallback extends BizcommDetailRequest {
	final NotSavedProfileDetailActivity activity;
	
	public ContactInfoLookupCallback(NotSavedProfileDetailActivity activity, String phoneNumber) {
		super(phoneNumber);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject result) {
		// A response that arrives after the screen began closing is dropped so no finishing
		// activity is updated.
		if (activity.isFinishing() == true) {
			return;
		}
		
		activity.bizcommDetail = getResult();
		activity.phoneNumber = activity.bizcommDetail.getPhoneNumber();
		activity.t114Name = activity.bizcommDetail.getName();
		activity.t114PhotoKey = activity.bizcommDetail.getProfilePhotoKey();
		activity.showProfile();
	}

	/**
	 * On failure the screen keeps whatever values it already had.
	 */
	@Override
	protected void onFailure(ApiResult response) {
	}
	
}
