/*
 * Background task that adds or deletes contact calendar events according to its SyncType,
 * reporting state codes through SyncStateHelper before and after the work. onPostExecute takes
 * ContactSyncManager's lock, marks the owner idle, runs every queued SyncAction in order, then
 * clears the queue.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class SyncTask
  extends SafeAsyncTask<Object, Object, Object>
{
  public SyncTask(ContactSyncManager owner, SyncType syncType)
  {
    this.owner = owner;
    this.syncType = syncType;
  }
  
  private SyncType syncType;
  final ContactSyncManager owner;
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    SyncStateHelper.notifySyncState(30);
    SyncStateHelper.notifySyncState(50);
    switch (syncType)
    {
      case CREATE:
    	CalendarEventSync.addAllContactEvents();
        break;
        
      case DELETE:
    	CalendarEventSync.deleteEventCalendar();
        break;
    }
    
    SyncStateHelper.notifySyncState(51);
    
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    
    try
    {
      ContactSyncManager.lock.lock();
      
      this.owner.currentSyncTask = null;
      
      // run the syncs reserved while this task was running
      for (SyncAction action : this.owner.pendingSyncs) {
        action.sync();
      }
      
      // No new reservation can reach the list during the loop, because the lock is held and
      // currentSyncTask is already null, so reserve calls return false.
      this.owner.pendingSyncs.clear();
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
  }
}
