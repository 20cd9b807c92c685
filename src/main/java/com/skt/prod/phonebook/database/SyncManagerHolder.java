/*
 * Holds the single ContactSyncManager, created when this class initializes.
 */
package com.skt.prod.phonebook.database;

final class SyncManagerHolder
{
  public static ContactSyncManager INSTANCE = new ContactSyncManager();
}
