/*
 * Handles system broadcasts on an IntentService background thread while holding a wake lock taken
 * before the service start. The receiver calls startWithIntent, which acquires the lock and
 * redirects the intent to this class. onHandleIntent then reacts to locale, airplane-mode and
 * connectivity changes and may reset auth info when the extended SIM serial has changed. It shows
 * the permission and background-data notifications and starts at most one LaunchServiceRunnable
 * worker thread. The wake lock is released in onHandleIntent's finally block; the worker acquires
 * and releases the same lock object around its own run.
 */
package com.skt.prod.phonebook.database;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.ThreadUtils;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.BackgroundDataRestriction;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class DBCacheLaunchService
  extends IntentService
{
  private static String logTag = "";
  /**
   * One lock object shared by the service and the worker thread. WakeLock counts acquires by
   * default, so each acquire must be matched by its own release.
   */
  private static PowerManager.WakeLock wakeLock = null;
  /**
   * Non-null while a worker runs. LaunchServiceRunnable sets it back to null in its finally block,
   * which lets a later intent start a new worker.
   */
  static Thread workerThread = null;
  
  static synchronized void acquireWakeLock()
  {
    if (wakeLock == null) {
      // Created on first use, then reused for every later acquire.
      wakeLock = ((PowerManager)((TpdApplication.getInstance().getApplicationContext().getSystemService("power")))).newWakeLock(1, "DBCacheLaunchService");
    }
    wakeLock.acquire();
  }
  
  static synchronized void releaseWakeLock()
  {
    if ((wakeLock != null) && (wakeLock.isHeld())) {
      wakeLock.release();
    }
  }
  
  static void startWithIntent(Context context, Intent intent)
  {
    // Taken before startService, so the device stays awake until onHandleIntent runs and releases
    // the lock in its finally block.
    acquireWakeLock();
    intent.setClass(context, DBCacheLaunchService.class);
    context.startService(intent);
  }
  
  public DBCacheLaunchService()
  {
    super("com.skt.prod.phonebook.database.DBCacheLaunchService");
  }
  
  @Override
  protected final void onHandleIntent(Intent intent)
  {
    try
    {
      if (getPackageManager().isSafeMode()) {
        return;
      }
      ThreadUtils.logThreadSignature(logTag);
      if ((intent == null) || (intent.getAction() == null)) {
        return;
      }
      String action = intent.getAction();
      
      boolean bAuthReset = false;
      if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
        DeviceInfo.getInstance().refreshLanguage();
      } else if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
        PhoneBookUtils.initRoamingStateCache();
        DeviceInfo.getInstance().refreshOperatorName();
      } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
        Intent internalIntent = new Intent("com.skt.prod.phonebook.CONNECTIVITY_CHANGE_INTERNAL");
        BroadcastManager.getInstance(getApplicationContext()).sendBroadcast(internalIntent);
        if (!(AuthResetManager.getInstance().isFirstExecutedOrServerApiDisable())) {
      	  if (PhoneBookUtils.isSimSerialNumberExtendedChanged()) {
      		  // SIM card changed: reset the auth info
      		  Bundle resetBundle = new Bundle();
      		  resetBundle.putString("reset_cause", "CONNECTIVITY_CHANGE : checkUsimChange true / setting : " + AccountPreferences.getInstance().getSimSerialNumberExtended() + " / current : " + TelephonyUtils.getSimSerialNumberExtended());
      		  resetBundle.putString("reset_cause_type", "04_SIM_CHANGED");
      		  AuthResetManager.getInstance().resetAuthInfo(resetBundle, true);
      		  bAuthReset = true;
      	  }
        }
        // After an auth reset the method returns here. The finally block still releases the wake
        // lock, but no notifications are shown and no worker is started.
        if (bAuthReset) {
        	return;  
        } else if (TelephonyUtils.isWifiNetworkAvailable())
        {
          ServerSyncManager2.getInstance().syncContactsPhotoIfNeeded();
        }
      }
      PermissionUtils.showNotificationIfMandatoryPermissionNotGranted();
      BackgroundDataRestriction.showNotificationIfRestrictBackgroundData();
      if ((workerThread == null) && (AuthResetManager.getInstance().isUserAccountActivated()) && (!(TpdApplication.getInstance().getIsStartResetProgress()))) {
        // workerThread is assigned before start, so the next intent sees a worker as already
        // running.
        workerThread = new Thread(new LaunchServiceRunnable(this));
        workerThread.start();
      }
    }
    finally
    {
      // Runs on every path, including the safe-mode, null-action and auth-reset returns, matching
      // the acquire done in startWithIntent.
      releaseWakeLock();
    }
  }
}
