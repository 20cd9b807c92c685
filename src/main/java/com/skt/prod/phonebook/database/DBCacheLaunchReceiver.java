/*
 * Forwards each received broadcast that has an action to DBCacheLaunchService; does nothing in
 * safe mode or when the intent or its action is null.
 */
package com.skt.prod.phonebook.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DBCacheLaunchReceiver
  extends BroadcastReceiver
{
  private static String logTag = "";
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (context.getPackageManager().isSafeMode()) {
      return;
    }
    if ((intent == null) || (intent.getAction() == null)) {
      return;
    }
    DBCacheLaunchService.startWithIntent(context, intent);
  }
}
