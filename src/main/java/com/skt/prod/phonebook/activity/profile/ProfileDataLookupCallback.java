/*
 * Spam-report query for one number that tells the unsaved-profile screen the query ended, then
 * applies the returned contact model to it.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.spam.SpamUserReportQuery;

import org.json.JSONObject;

final class ProfileDataLookupCallback extends SpamUserReportQuery {

    final NotSavedProfileDetailActivity activity;

    public ProfileDataLookupCallback(NotSavedProfileDetailActivity activity, String phoneNumber) {
        super(phoneNumber);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(JSONObject result) {
        // Reported before the closing check, so the screen learns the query ended even when it is
        // finishing.
        activity.onSpamQueryFinished();

        if (activity.isFinishing() == true) {
            return;
        }

        activity.contactModel = getResult();
        activity.applyContactModel(activity.contactModel);
    }

    @Override
    protected void onFailure(ApiResult response) {
        activity.onSpamQueryFinished();

        // 결과 코드 9001이면 결과 없이 반영한다
        if (response.mResultCode == 9001) {
            activity.contactModel = null;
            activity.applyContactModel(activity.contactModel);
        }
    }

}
