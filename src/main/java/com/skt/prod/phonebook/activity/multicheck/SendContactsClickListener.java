/*
 * Dialog button handler that starts sending the selected contacts. At most one SendContactsTask is
 * started while the activity still holds one.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class SendContactsClickListener
  implements DialogInterface.OnClickListener
{
  final TransferSelectActivity activity;

  SendContactsClickListener(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The task clears this field in onSendResult, so another send becomes possible only after the
    // previous one reports.
    if (this.activity.sendContactsTask == null)
    {
      this.activity.sendContactsTask = new SendContactsTask(this.activity, (byte)0);
      this.activity.sendContactsTask.execute(new Object[0]);
    }
  }
}
