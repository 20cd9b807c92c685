/*
 * Reads this login type's SMS retry count in the background, then on the main thread either
 * launches the SMS login screen with request code 500 or shows the max-retry dialog.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.SmsRetryType;

final class LoginRetryTask extends SafeAsyncTask {
  final LoginActivity activity;
  private int retryCount;

  LoginRetryTask(LoginActivity activity) {
    this.activity = activity;
    retryCount = 0;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    retryCount = AccountPreferences.getInstance().getSmsRetryCount(SmsRetryType.LOGIN_NON_SKT);
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute((Void) result);

    // Counts 0 to 4 proceed. loginInProgress blocks a second launch, and loginTask is cleared on
    // both branches.
    if (retryCount < 5) {
      if (!activity.loginInProgress) {
        activity.loginInProgress = true;
        LoginSmsAuthActivity.invokeActivityForResult(activity, activity.loginId,
          activity.password, 500);
      }
    }
    else {
      activity.showSmsMaxRetryDialog();
    }

    activity.loginTask = null;
  }
}
