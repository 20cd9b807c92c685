/*
 * Single-click handler for the login screen that finishes LoginActivity without setting a result.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class LoginBackClickListener extends SingleClickListener {
  final LoginActivity activity;

  LoginBackClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSingleClick(View v) {
    activity.finish();
  }
}
