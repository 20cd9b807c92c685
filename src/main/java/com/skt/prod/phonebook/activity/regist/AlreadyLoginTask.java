/*
 * Looks up login info after NamedSignUpTask gets result code 11007. On success it shows the
 * already-logged-in toast, returns RESULT_OK and closes TermsActivity; on failure it reports the
 * error through ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.GetLoginInfoByLineId;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class AlreadyLoginTask extends GetLoginInfoByLineId {
    final TermsActivity activity;

    AlreadyLoginTask(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onFailure(ApiResult result) {
        // No progress dialog is shown by this task; this hides the one NamedSignUpTask left open
        // when it started this task.
        activity.hideProgressDialog();
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
    }

    @Override
    protected final void onSuccess(JSONObject result) {
        activity.hideProgressDialog();
        MessageToast.showToastMessage(activity, R.string.account_create_named_password2_toast_already_login, Toast.LENGTH_SHORT);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
