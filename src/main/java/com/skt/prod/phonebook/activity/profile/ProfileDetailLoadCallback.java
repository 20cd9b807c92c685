/*
 * Requests business detail for a phone number and updates the profile detail screen. On success
 * the result is stored on the activity and the more button is shown. A failure with code 9001
 * hides the button, and any other failure leaves it as it is. Neither path touches a finishing
 * activity.
 */
package com.skt.prod.phonebook.activity.profile;

import org.json.JSONObject;

import com.skt.prod.phonebook.activity.bizcomm2.BizcommDetailRequest;
import com.skt.prod.comm.lib.net.request.ApiResult;

final class ProfileDetailLoadCallback extends BizcommDetailRequest {
    final ProfileDetailActivity activity;

    public ProfileDetailLoadCallback(ProfileDetailActivity activity, String phone) {
        super(phone);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(JSONObject json) {
        // The result is stored before the button is shown, so the button's click handler finds
        // bizcommDetail set.
        if (!activity.isFinishing()) {
            activity.bizcommDetail = getResult();
            activity.showT114MoreButton();
        }
    }

    @Override
    protected final void onFailure(ApiResult result) {
        if (!activity.isFinishing()) {
            if (result.mResultCode == 9001) {
                activity.hideT114MoreButton();
            }
        }
    }
}
