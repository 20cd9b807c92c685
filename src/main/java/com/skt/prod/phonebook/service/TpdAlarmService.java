/*
 * Handles push-token updates, push registration retries and sync triggers on an IntentService
 * worker thread. A static partial wake lock is acquired in runIntentInService before the service
 * starts and released in onHandleIntent's finally block, so each forwarded intent pairs one
 * acquire with one release attempt. Sync triggers choose between two paths. On a T contact account
 * with OEM sync completed, OEM sync runs and OemSyncCallback starts the server sync afterwards.
 * Otherwise, if a T account exists, both server sync managers run directly, behind a 30-minute
 * gate.
 */
package com.skt.prod.phonebook.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.skt.prod.comm.lib.utils.ThreadUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.push.PushManager;
import com.skt.prod.phonebook.push.gcm.GCMManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.BackgroundDataRestriction;

/**
 * 수신한 이벤트를 partial wake lock을 잡은 상태로 별도 쓰레드에서 처리한다.
 */
public class TpdAlarmService extends IntentService {
    
    private static String logTag = "";
    /**
     * Shared by every intent; created lazily on first acquire and never reset to null.
     */
    private static PowerManager.WakeLock wakeLock;
    
    private static synchronized void acquireWakeLock(){
        
        if(wakeLock == null){
            
            PowerManager pm = (PowerManager)TpdApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TpdAlarmService");
        }
        wakeLock.acquire();
    }
    
    private static synchronized void releaseWakeLock(){
        
        // The isHeld check skips release when the lock is not currently held.
        if(wakeLock != null && wakeLock.isHeld()){
        
            wakeLock.release();
        }
    }
    
    /**
     * Acquires the lock before startService so the device can stay awake until onHandleIntent
     * runs. setClass redirects the intent but keeps its action and extras for dispatch.
     */
    public static void runIntentInService(Context context, Intent intent) { 
        
        acquireWakeLock();
        
        intent.setClass(context, TpdAlarmService.class); 
        context.startService(intent); 
    } 

    
    
    public TpdAlarmService() {
        
        //super : 이름을 지정해 주어야 한다. 
        super(TpdAlarmService.class.getName()); 

    } 
            
    /**
     * Every early return below still passes through finally, so the lock taken in
     * runIntentInService is released even for ignored intents.
     */
    @Override 
    protected final void onHandleIntent(Intent intent) { 
        
        try{
        
            if(getPackageManager().isSafeMode())
                return;
            
            ThreadUtils.logThreadSignature(logTag);
            
            if(intent == null)
                return;
            
            final String action = intent.getAction();
            if(TextUtils2.isEmpty(action))
                return;

            // These notifications are checked for every intent with a non-empty action, before any
            // dispatch.
            PermissionUtils.showNotificationIfMandatoryPermissionNotGranted();
            BackgroundDataRestriction.showNotificationIfRestrictBackgroundData();
            
            
            if(action.equals("com.skt.prod.phonebook.ALARM_UPDATE_PUSH_TOKEN")){
                
                String aomToken = intent.getStringExtra("aom_token");
                String gcmToken = intent.getStringExtra("gcm_token");
                
                PushManager.getInstance().updateDeviceInfo(aomToken, gcmToken, true);

            }else if(action.equals("com.skt.prod.phonebook.GCM_RETRY")){
                
                GCMManager.getInstance().register();
                
                /*
                 *앱 구동시 T단말이면
                 *1. oem sync -> server sync
                 *
                 *T단말 아니면
                 *2. server sync
                 *
                 */
            }else if(action.equals("com.skt.prod.dialer.APPLICATION_RESUMED")
                    || action.equals("com.skt.prod.phonebook.RETRY_SERVER_SYNC")
                    || action.equals("com.skt.prod.phonebook.CHECK_PERIODIC_SERVER_SYNC")){

                // Sync triggers are dropped while the user account is not activated.
                if(!AuthResetManager.getInstance().isUserAccountActivated())
                    return;
                
                // A retry always counts as resume type 1, which bypasses the 30-minute gate. Other
                // triggers read "resume_type" from the intent, defaulting to 0. Example:
                // APPLICATION_RESUMED without the extra gives 0 and is gated; with resume_type 2
                // it syncs at once.
                int resumeType = 1;
                if(!action.equals("com.skt.prod.phonebook.RETRY_SERVER_SYNC"))
                    resumeType = intent.getIntExtra("resume_type", 0);
                
                // The 30-minute check for this branch happens later, in PostOemSyncTask, after OEM
                // sync finishes.
                if(TAccountHelper.isCurrentAccountTContact() && AccountPreferences.getInstance().isOemSyncCompleted()){
                
                    RefreshScheduler.getInstance().reloadContactAndGroupList();
                    OemSyncManager.getInstance().startOemSync(new OemSyncCallback(this, resumeType));
                    
                }else if(TAccountHelper.getInstance().isExistTAccount()){
                    
                    RefreshScheduler.getInstance().reloadContactAndGroupList();
                    
                    try{
                        // resume type 0은 마지막 server sync 후 30분이 지난 경우에만 동기화한다.
                        if(resumeType == 0 && System.currentTimeMillis() <= AccountPreferences.getInstance().getLastServerSyncTimestamp() + 1800000L)
                            return;
                        
                        // Written before syncing, so the next resume within 30 minutes returns
                        // early even if these syncs throw.
                        AccountPreferences.getInstance().setLastServerSyncTimestamp(System.currentTimeMillis());
                        ServerSyncManager2.getInstance().sync();
                        ServerSyncManager.getInstance().sync();
                    
                    }catch(Exception ignore){}
                }
            }
            
        }finally{
            
            releaseWakeLock();
        }
    }

    /**
     * Shared with OemSyncCallback, which replaces it only when it is null or terminated.
     */
    static Thread postOemSyncThread;
    
}
