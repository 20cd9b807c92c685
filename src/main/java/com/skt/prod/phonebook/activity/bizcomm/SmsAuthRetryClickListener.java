/*
 * Dialog button handler that reopens the SMS auth screen for a result, using the holder's activity
 * and phone number and request code 502.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

final class SmsAuthRetryClickListener implements DialogInterface.OnClickListener {

  SmsAuthRetryClickListener(BizcommReportNumberCheckRequest holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    BizcommSmsAuthActivity.invokeActivityForResult(holder.activity, holder.mPhoneNumber, 502);
  }

  final BizcommReportNumberCheckRequest holder;
}
