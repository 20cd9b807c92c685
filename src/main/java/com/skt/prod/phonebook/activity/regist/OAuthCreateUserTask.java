/*
 * Creates a new account from the OAuth login model and ends with LoginActivity finished as
 * RESULT_OK. After a success toast, if TAccountHelper.isCurrentAccountTContact() returns false, it
 * marks the repository change popup as needed and runs ChangeRepositoryTask. In that case
 * RepositorySyncCallback finishes the activity when the task ends; otherwise the activity finishes
 * right away. Both outcomes clear isLoginInProgress, and failures go to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CreateUserOAuth;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.task.ChangeRepositoryTask;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class OAuthCreateUserTask extends CreateUserOAuth {
    
    final LoginActivity activity;
    
    protected OAuthCreateUserTask(LoginActivity activity, OAuthLoginModel oAuthModel) {
        super(oAuthModel);
        this.activity = activity;
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onFailure(ApiResult result) {
        this.activity.hideProgressDialog();
        activity.isLoginInProgress = false;
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
    }

    @Override
    protected final void onSuccess(JSONObject data) {
        this.activity.hideProgressDialog();
        activity.isLoginInProgress = false;
        MessageToast.showToastMessage(this.activity, R.string.account_create_user_toast_success, Toast.LENGTH_SHORT);

        if(TAccountHelper.isCurrentAccountTContact() == false) {
            AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
            // The activity is not finished here, so it stays open until ChangeRepositoryTask calls
            // back through RepositorySyncCallback.
            new ChangeRepositoryTask(this.activity, new RepositorySyncCallback(this)).execute();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
