/*
 * Reads the retry count for CREATE_ANONYMOUS_NON_SKT in doInBackground. In onPostExecute it opens
 * CreateAnonymousSmsAuthActivity, or shows the max-retry dialog once the count has reached
 * SMS_DAILY_MAX_COUNT.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.SmsRetryType;

final class SmsRetryCheckTask extends SafeAsyncTask<Void, Void, Void> {
    final TermsActivity activity;

    private int retryCount = 0;

    SmsRetryCheckTask(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        // 비 SKT 회원 생성시 사용할 SMS를 발송한 횟수를 카운트하는 값
        retryCount = AccountPreferences.getInstance().getSmsRetryCount(SmsRetryType.CREATE_ANONYMOUS_NON_SKT);

        return null;
    }

    @Override
    protected final void onPostExecute(Void results) {
        super.onPostExecute(results);

        if (retryCount < SmsAuthActivityBase.SMS_DAILY_MAX_COUNT) {
            // If smsSendLocked is already set, nothing opens. Otherwise the lock is taken first,
            // so a second check cannot open the screen twice.
            if (!activity.smsSendLocked) {
                TermsActivity.lockSmsSend(activity);

                // Passes the states of the privacy-2 and location checkboxes.
                CreateAnonymousSmsAuthActivity.invokeActivityForResult(activity,
                        activity.privacyCheckBox2.isChecked(), activity.locationCheckBox.isChecked(), 500);
            }

        } else {
            TermsActivity.showSmsMaxRetryDialog(activity);
        }

        // Progress is hidden on every path.
        activity.hideProgressDialog();
        // The check is over, so the agree button may start another one.
        TermsActivity.clearSignupTask(activity);
    }
}
