/*
 * Drives the user-environment check for the tutorial screen: a held progress dialog shows before
 * the call, and either outcome hides it. Success stores the returned setup info on the activity
 * and continues login; failure clears the setup-in-progress flag and hands the result code,
 * message, request api and domain to the shared API error handler.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.Setup;
import com.skt.prod.phonebook.activity.membership.SetupInfo;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class UserEnvironmentCheckCallback extends Setup
{
    final TutorialActivity activity;

    UserEnvironmentCheckCallback(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    protected final void onFailure(ApiResult apiresult)
    {
        activity.hideProgressDialog();
        activity.setupModel.setDoingApiSetup(false);
        ApiErrorHandler.handleApiError(activity, apiresult.mResultCode, apiresult.mResultMessage, getRequestApi(), getApiDomain());
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.account_splash_progress_check_user_environment);
    }

    /**
     * Replaces the whole setup model with the result, then picks the login path from it.
     */
    public final void onSuccess(SetupInfo setupinfo)
    {
        activity.hideProgressDialog();
        activity.setupModel = setupinfo;
        activity.startLoginBySetup();
    }

}
