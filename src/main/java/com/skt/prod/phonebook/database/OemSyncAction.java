/*
 * Singleton action that sends a local broadcast asking for an OEM sync; because there is one
 * instance, it is queued at most once.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.phonebook.util.BroadcastUtil;

final class OemSyncAction
  extends SyncAction
{
  private static final OemSyncAction INSTANCE = new OemSyncAction();
  
  public static OemSyncAction getInstance()
  {
    return INSTANCE;
  }
  
  private OemSyncAction() {}
  
  @Override
  public final void sync()
  {
    BroadcastUtil.sendLocalBroadcast("com.skt.prod.phonebook.RUN_OEM_SYNC");
  }
}
