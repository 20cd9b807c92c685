/*
 * Receives the OEM sync callbacks for the run started by LaunchServiceRunnable. Only
 * onOemSyncTaskFinished with result 1 acts: it reloads the contact and group lists, then starts
 * the ServerSyncManager2 sync and then the ServerSyncManager sync. All other callbacks do nothing.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.phonebook.account.OemSyncListener;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class LaunchOemSyncListener
  implements OemSyncListener
{
  LaunchOemSyncListener(DBCacheLaunchService service)
  {
    this.service = service;
  }
  
  final DBCacheLaunchService service;
  
  @Override
  public final void onOemSyncStart() {}
  
  @Override
  public final void onOemSyncEnd(String sResultXML) {}
  
  @Override
  public final void onOemSyncTaskFinished(Integer result)
  {
    if (1 == result.intValue())
    {
      RefreshScheduler.getInstance().reloadContactAndGroupList();
      
      ServerSyncManager2.getInstance().sync();
      
      ServerSyncManager.getInstance().sync();
    }
  }
  
  @Override
  public final void onOemSyncProgressUpdate(String info, Integer... progress) {}
}
