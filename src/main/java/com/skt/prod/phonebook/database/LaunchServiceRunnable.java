/*
 * Does the launch-time sync work on the worker thread that DBCacheLaunchService starts. If the OEM
 * account was created but not yet synced, it starts the OEM sync and stops. Once the OEM sync is
 * done, it counts runs; after 20 runs with a last server sync older than the limit and the screen
 * off, it schedules a randomized periodic-sync alarm. Otherwise it runs ServerSyncManager2.sync
 * when contacts are waiting. The finally block clears the service's workerThread and releases the
 * shared wake lock.
 */
package com.skt.prod.phonebook.database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.Random;

final class LaunchServiceRunnable
  implements Runnable
{
  LaunchServiceRunnable(DBCacheLaunchService service)
  {
    this.service = service;
  }
  
  final DBCacheLaunchService service;
  
  @Override
  public final void run()
  {
	  if (!PermissionUtils.isMandatoryPermissionsGranted())
		      return;
    DBCacheLaunchService.acquireWakeLock();
    try
    {
      ContactCache.getInstance();
      
      if ((AccountPreferences.getInstance().getCreateOemAccountCompleted()) && (!(AccountPreferences.getInstance().isOemSyncCompleted())))
      {
        // Returns here; LaunchOemSyncListener continues with the server syncs once the OEM task
        // finishes.
        OemSyncManager.getInstance().startOemSync(new LaunchOemSyncListener(this.service));
        return;
      }
      
      if (AccountPreferences.getInstance().isOemSyncCompleted())
      {
        // The counter grows on every run; the staleness check below runs only once the returned
        // count reaches 20.
        if (AccountPreferences.getInstance().increaseServerSyncStartCheckCount() >= 20)
        {
          // last server sync is older than 29 hours
          if (AccountPreferences.getInstance().getLastServerSyncTimestamp() + 104400000L < System.currentTimeMillis())
          {
            // The alarm is scheduled only with the screen off. With the screen on, the counter is
            // left as is, so the next run checks again, and control falls through to the direct
            // sync below.
            if (!(SystemServices.getInstance().getPowerManager().isScreenOn()))
            {
              AccountPreferences.getInstance().resetServerSyncStartCheckCount();
              
              long firstTrial = System.currentTimeMillis();
              try
              {
                // The context hash code is mixed into the seed; any exception is ignored and the
                // current time alone is used.
                firstTrial += this.service.getBaseContext().hashCode();
              } catch (Exception e) {}
              
              // The delay computed below is Math.abs(nextLong()) % 120000 ms. For example, a value
              // of 250000 gives 10000 ms, so the alarm fires ten seconds from now.
              Random random = new Random();
              
              random.setSeed(firstTrial);
              
              // schedule the periodic server sync check within the next two minutes
              long startServerSyncTimestamp = System.currentTimeMillis() + Math.abs(random.nextLong()) % 120000L;
              
              Intent startServerSyncIntent = new Intent("com.skt.prod.phonebook.CHECK_PERIODIC_SERVER_SYNC");
              
              AlarmManager am = SystemServices.getInstance().getAlarmManager();
              // Cancels any pending broadcast with the same request code 1 and action first, so at
              // most one alarm of this kind stays scheduled.
              am.cancel(PendingIntent.getBroadcast(this.service.getBaseContext().getApplicationContext(), 1, startServerSyncIntent, 0));
              am.set(0, startServerSyncTimestamp, PendingIntent.getBroadcast(this.service.getBaseContext().getApplicationContext(), 1, startServerSyncIntent, 134217728));
              
              return;
            }
          }
          else
          {
            // A recent server sync restarts the count, so the staleness check waits another 20
            // runs.
            AccountPreferences.getInstance().resetServerSyncStartCheckCount();
          }
        }
        
        if (TAccountHelper.isCurrentAccountTContact()) {
          // Any exception from the processor or the sync is swallowed, so a failure only skips
          // this sync.
          try
          {
            ContactSyncProcessor processor = new ContactSyncProcessor();
            
            if (processor.isExistContactsForSync())
            	ServerSyncManager2.getInstance().sync();
          } catch (Exception e) {
          }
        }
      }
    }
    finally
    {
      // Cleared before the wake lock release so that a later intent can start a new worker.
      DBCacheLaunchService.workerThread = null;
      
      DBCacheLaunchService.releaseWakeLock();
    }
  }
}
