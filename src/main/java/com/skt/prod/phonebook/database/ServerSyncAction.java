/*
 * Singleton action that runs a general ServerSyncManager2 sync; identity equality keeps it to one
 * queued entry.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class ServerSyncAction
  extends SyncAction
{
  private static final ServerSyncAction INSTANCE = new ServerSyncAction();
  
  public static ServerSyncAction getInstance()
  {
    return INSTANCE;
  }
  
  private ServerSyncAction() {}
  
  @Override
  public final void sync()
  {
    ServerSyncManager2.getInstance().sync();
  }
}
