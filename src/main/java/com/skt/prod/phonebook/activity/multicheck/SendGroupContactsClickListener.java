/*
 * Dialog button handler that starts a group send. At most one SendGroupContactsTask is started
 * while the activity's groupSearchTask field still holds one.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class SendGroupContactsClickListener
  implements DialogInterface.OnClickListener
{
  final TransferSelectActivity activity;

  SendGroupContactsClickListener(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The group send task is kept in groupSearchTask, and the task clears it in onSendResult, so
    // taps during sending start nothing new.
    if (this.activity.groupSearchTask == null)
    {
      this.activity.groupSearchTask = new SendGroupContactsTask(this.activity, (byte)0);
      this.activity.groupSearchTask.execute(new Object[0]);
    }
  }
}
