/*
 * Dialog button handler: when the activity's noUserId flag is set, it opens TermsActivity for
 * result with the OAuth model and request code 403. Otherwise it starts an OAuthCreateUserTask for
 * that model directly.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class LoginTermsClickListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  LoginTermsClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (activity.noUserId) {
      TermsActivity.invokeActivityForResult(activity, activity.oauthModel, 403);
    } else {
      new OAuthCreateUserTask(activity, activity.oauthModel).execute();
    }
  }
}
