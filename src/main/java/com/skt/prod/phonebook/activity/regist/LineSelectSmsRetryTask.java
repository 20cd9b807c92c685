/*
 * Reads the LOGIN_NO_PHONE SMS retry count off the main thread. Back on the main thread, it either
 * opens an SMS auth screen for the chosen line or shows the max-retry dialog.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.common.SmsRetryType;

final class LineSelectSmsRetryTask extends SafeAsyncTask {
    final LineSelectActivity activity;
    final LineItem lineItem;
    private int retryCount;

    LineSelectSmsRetryTask(LineSelectActivity activity, LineItem lineItem) {
        this.activity = activity;
        this.lineItem = lineItem;
        retryCount = 0;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        retryCount = AccountPreferences.getInstance().getSmsRetryCount(SmsRetryType.LOGIN_NO_PHONE);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        // The test is strictly less than 5: stored counts 0 to 4 proceed, and a stored 5 or more
        // shows the dialog.
        if (retryCount < 5) {
            if (!activity.lineSelectPending) {
                // The pending flag is checked and set before launching, so a second run while it
                // is true starts nothing.
                activity.lineSelectPending = true;

                // Email login passes the email and password, and the two OAuth types pass the
                // OAuth login model. Any other auth type opens neither screen. Both screens use
                // request code 500.
                if (activity.authType == AuthType2.EMAIL) {
                    LoginNoPhoneSmsAuthActivity.invokeActivityForResult(activity, lineItem.lineModel.mLineId, lineItem.lineModel.mMobilePhoneNumber, activity.email, activity.password, activity.userId, 500);
                }
                else if (activity.authType == AuthType2.FACEBOOK || activity.authType == AuthType2.KAKAO) {
                    LoginNoPhoneOAuthSmsAuthActivity.invokeActivityForResult(activity, lineItem.lineModel.mLineId, lineItem.lineModel.mMobilePhoneNumber, activity.oauthLoginModel, activity.userId, 500);
                }
            }
        } else {
            activity.showSmsMaxRetryDialog();
        }

        activity.lineTask = null;
    }
}
