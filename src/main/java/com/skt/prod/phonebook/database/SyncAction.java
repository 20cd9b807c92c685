/*
 * Base for deferred work that ContactSyncManager queues and SyncTask runs.
 */
package com.skt.prod.phonebook.database;

abstract class SyncAction
{
  public abstract void sync();
}
