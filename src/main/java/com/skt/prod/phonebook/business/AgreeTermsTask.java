/*
 * Sends the service-terms agreement request started by LocationTerms.agreeTerms and reports the
 * outcome. A failure's result code and message go to ApiErrorHandler with the stored activity, and
 * a success notifies the caller's AgreementCallback.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.SetServiceTerms;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class AgreeTermsTask extends SetServiceTerms {
    private final Activity activity;
    private final AgreementCallback callback;

    AgreeTermsTask(Activity activity, AgreementCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected final void onFailure(ApiResult errorCode) {
        ApiErrorHandler.handleApiError(activity, errorCode.mResultCode, errorCode.mResultMessage);
    }

    /**
     * The response JSON is not read. The callback may be null, and then a success has no further
     * effect.
     */
    @Override
    protected final void onSuccess(JSONObject result) {
        if (callback != null) {
            callback.onAgreed();
        }
    }
}
