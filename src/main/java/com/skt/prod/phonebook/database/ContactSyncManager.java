/*
 * Runs at most one background calendar-event sync task (create or delete) for contacts, and queues
 * follow-up sync actions requested while that task runs. startSync builds and executes a SyncTask
 * under the shared static lock. The reserve methods add an action to pendingSyncs only while
 * currentSyncTask is set. SyncTask.onPostExecute then clears currentSyncTask, runs the queued
 * actions in insertion order and empties the list. Every shown read or write of currentSyncTask
 * and pendingSyncs happens under lock, which is reentrant, so isDoingSync can be called while the
 * lock is already held.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ContactSyncManager implements CacheClearable
{
	private static String logTag = "";
	
	/**
	 * Returns the single instance kept by SyncManagerHolder, whose static field is initialized
	 * when that class is first loaded.
	 */
	public static ContactSyncManager getInstance()
	{
	   return SyncManagerHolder.INSTANCE;
	}
	
	ContactSyncManager(){}
	
	/**
	 * Non-null from startSync until the task's onPostExecute sets it back to null; isDoingSync
	 * reports exactly this.
	 */
	SyncTask currentSyncTask;
	/**
	 * Actions reserved during a sync. contains uses equals to keep out duplicates, so the
	 * singleton OEM and server actions appear at most once, and patch actions at most once per
	 * patch id.
	 */
	List<SyncAction> pendingSyncs = new ArrayList<SyncAction>();
	final static Lock lock = new ReentrantLock();
  
  @Override
  public final void clearCache()
  {
    try
    {
      ContactSyncManager.lock.lock();
      
      if (isDoingSync())
      {
        // Cancels the running task with interruption; the queue is emptied below, so reserved
        // actions are dropped rather than run later.
        this.currentSyncTask.cancel(true);
      }
      
      this.pendingSyncs.clear();
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
  }
  
  public final boolean isDoingSync()
  {
    try
    {
      ContactSyncManager.lock.lock();
      
      return this.currentSyncTask != null;
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
  }
  
  /**
   * Returns false without checking permissions unless TAccountHelper.isCurrentAccountTContact() is
   * true.
   */
  public final boolean syncCreate()
  {
	  TAccountHelper.getInstance();  
	  
    if (!(TAccountHelper.isCurrentAccountTContact())) {
      return false;
    }
    
    return startSync(SyncType.CREATE);
  }
  
  public final boolean syncDelete()
  {
    return startSync(SyncType.DELETE);
  }
  
  /**
   * Returns false and starts nothing if mandatory permissions are missing or SyncStateHelper
   * reports any sync running. The busy check and the assignment of currentSyncTask happen together
   * under the lock.
   */
  private boolean startSync(SyncType syncType)
  {
    if (!PermissionUtils.isMandatoryPermissionsGranted()) {
      return false;
    }
    try
    {
      ContactSyncManager.lock.lock();
      if (SyncStateHelper.isAnySyncIsDoing()) {
        return false;
      }
      this.currentSyncTask = new SyncTask(this, syncType);
      this.currentSyncTask.execute();
      
      return true;
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
  }
  
  /**
   * Queues the OEM sync to run after the current task ends. When no task is running it queues
   * nothing and returns false, so the caller knows it was not reserved.
   */
  public final boolean reserveOemSyncIfSyncDoing()
  {
    try
    {
      ContactSyncManager.lock.lock();
      
      if (!(isDoingSync())) {
        return false;
      }
      
      OemSyncAction action = OemSyncAction.getInstance();
      
      if (!this.pendingSyncs.contains(action)) {
        this.pendingSyncs.add(action);
      }
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
    return true;
  }
  
  public final boolean reserveGeneralServerSyncIfSyncDoing()
  {
    try
    {
      ContactSyncManager.lock.lock();
      if (!(isDoingSync())) {
        return false;
      }
      
      ServerSyncAction action = ServerSyncAction.getInstance();
      if (!this.pendingSyncs.contains(action)) {
        this.pendingSyncs.add(action);
      }
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
    return true;
  }
  
  /**
   * A new PatchSyncAction is built on each call, but equals compares patchId, so reserving patch 7
   * twice during one sync leaves a single entry.
   */
  public final boolean reservePatchServerSyncIfSyncDoing(long patchId)
  {
    try
    {
      ContactSyncManager.lock.lock();
      if (!(isDoingSync())) {
        return false;
      }
     
      PatchSyncAction action = PatchSyncAction.getInstance(patchId);
      
      if (!this.pendingSyncs.contains(action)) {
        this.pendingSyncs.add(action);
      }
    }
    finally
    {
      ContactSyncManager.lock.unlock();
    }
    return true;
  }
}
