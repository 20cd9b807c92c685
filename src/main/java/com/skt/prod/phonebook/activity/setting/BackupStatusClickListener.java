/*
 * Routes a tap on the backup status screen to the screen that resolves its current status. It
 * either starts login or starts a repository change, and logs a click statistic tagged with the
 * status screen's class name. Any other status makes the tap do nothing.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.business.stat.StatManager;

final class BackupStatusClickListener
  extends SingleClickListener
{
  final BackupStatusActivity activity;
  
  BackupStatusClickListener(BackupStatusActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSingleClick(View view)
  {
    if (this.activity.backupStatus == BackupStatusType.TYPE_NEED_LOGIN)
    {
      // Request code 1001 lets BackupStatusActivity tell the login result apart from the
      // repository change, which uses 1000.
      LoginOrCreateNamedActivity.invokeActivityForResult(this.activity, 1001);
      StatManager.getInstance().addClickAction(BackupStatusActivity.class.getSimpleName(), "BSNL");
      return;
    }
    if (this.activity.backupStatus == BackupStatusType.TYPE_NEED_CHANGE_REPOSITORY)
    {
      ChangeRepositoryActivity.invokeActivityForResult(this.activity, 1000);
      StatManager.getInstance().addClickAction(BackupStatusActivity.class.getSimpleName(), "BSCR");
    }
  }
}
